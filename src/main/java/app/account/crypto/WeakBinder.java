package app.account.crypto;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Each instance holds a weak reference to a given target object
 */
public class WeakBinder<S> extends Binder {

    /** The weak reference */
    public final WeakReference<S> target;

    /**
     * Constructor
     */
    public WeakBinder(S target) {
        // The binder does not keep the target alive, so get() may return null.
        this.target = new WeakReference<>(target);
    }
}
