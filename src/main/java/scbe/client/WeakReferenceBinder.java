package scbe.client;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Binder that holds only a weak reference to the bound object.
 */

public class WeakReferenceBinder<S> extends Binder {
	/**
	 * Cleared once the bound object is only weakly reachable, so get() can return null.
	 */
	public WeakReference<S> ref;

	public WeakReferenceBinder(S bound) {
		ref = new WeakReference<S>(bound);
	}
}
