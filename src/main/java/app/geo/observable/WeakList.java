/*
 * An ObservableList of WeakReferences that removes references whose referents have been collected.
 * Pruning runs whenever this list sends a notification, so each add or removal through it also
 * sweeps out cleared entries. The backing list is another ObservableList wrapping the given list.
 */
package app.geo.observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakList<T> extends ObservableList<WeakReference<T>> {
    public WeakList() {
        this(new ArrayList<WeakReference<T>>());
    }

    public static final int DEFAULT_INDEX = 0;

    public WeakList(List<WeakReference<T>> list) {
        super(new ObservableList<WeakReference<T>>(list));
        registerObserver(new ObservableList.ListObserver() {

            // Blocks re-entry: removing an entry notifies observers again, and that nested call
            // must not start a second sweep.
            public final AtomicBoolean running = new AtomicBoolean();

            // drops references whose referent has been collected
            @Override
            public void onChanged() {
                if (running.get()) return;
                running.set(true);
                final List<WeakReference<T>> list = WeakList.this;
                Iterator<WeakReference<T>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    try {
                        final WeakReference<T> ref = iterator.next();
                        final T value = ref.get();
                        if (value == null) {
                            // Going through WeakList.remove triggers a nested notification, which
                            // returns at once because running is set. The iterator is restarted
                            // since the structural change invalidates the old one.
                            list.remove(ref);
                            iterator = list.iterator();
                        }
                    } catch (NoSuchElementException ex) {
                        // Restarts the scan from the first element.
                        iterator = list.iterator();
                    }
                }
                running.set(false);
            }

        });
    }

    public void addWeak(T arg0) {
        // Adding also triggers a sweep of cleared references.
        add(new WeakReference<>(arg0));
    }

    public WeakReference<T> findWeak(T arg0) {
        if (arg0 == null) return null;
        for (WeakReference<T> ref : this) {
            final T value = ref.get();
            if (value == null) continue;
            // Compares referents with equals and skips entries whose referent is already gone. A
            // null argument always gives null.
            if (value.equals(arg0)) return ref;
        }
        return null;
    }

}
