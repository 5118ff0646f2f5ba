/*
 * Keeps one process-wide list of ChangeListener callbacks, reached through Holder.INSTANCE. The
 * copy-on-write list lets callers walk the listeners while others add or remove them.
 */
package core.main.app.util.state;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of view state changes; one shared instance.
 */
public class ViewStateManager {

    public interface ChangeListener {
        void onChanged(boolean initialized);
    }

    public static class Holder {
        public static final ViewStateManager INSTANCE = new ViewStateManager();
    }

    public final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ChangeListener listener) {
        // addIfAbsent compares with equals, so adding the same listener twice still leaves one
        // entry.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
