/*
 * Process-wide publish/subscribe hub keyed by EventType. Subscriptions are held as weak
 * references, so a listener nothing else references drops out without unsubscribing. post only
 * queues an EventNotifier on the main-thread executor, which later walks the list for that type.
 * subscribe, unsubscribe and the notifier all lock the bus instance, so other threads cannot
 * change the lists during a dispatch.
 */
package app.events;

import app.geo.observable.WeakList;
import places.util.MainThreadExecutor;

import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EventBus {

    public static final EventBus INSTANCE = new EventBus();

    /**
     * A type gets its list on first subscribe and keeps it, even when emptied by unsubscribe.
     */
    public final Map<EventType, WeakList<EventListener>> listenersByType = new HashMap<>();

    // Singleton
    private EventBus() {
    }


    /**
     * Returns at once; delivery happens later on the main thread, with a null payload.
     */
    public void post(EventType eventType)
    {
        Preconditions.checkNotNull(eventType, "eventType must not be null");
        MainThreadExecutor.mainThreadExecutor.execute(new EventNotifier(this, eventType, null));
    }


    public synchronized void subscribe(EventListener listener, EventType... eventTypes)
    {
        Preconditions.checkNotNull(listener, "listener must not be null");
        Preconditions.checkNotNull(eventTypes, "eventTypes must not be null");
        Preconditions.checkArgument(eventTypes.length > 0, "At least one event type must be provided");

        for (EventType et : eventTypes) {
            WeakList<EventListener> listeners = listenersByType.get(et);
            if (listeners == null) {
                listeners = new WeakList<>();
                listenersByType.put(et, listeners);
            }
            listeners.addWeak(listener);
        }
    }


    public synchronized void unsubscribe(EventListener listener, EventType... eventTypes)
    {
        Preconditions.checkNotNull(listener, "listener must not be null");
        Preconditions.checkNotNull(eventTypes, "eventTypes must not be null");
        Preconditions.checkArgument(eventTypes.length > 0, "At least one event type must be provided");

        // Event types with no list, and listeners not found in a list, are skipped without error.
        for (EventType et : eventTypes) {
            WeakList<EventListener> listeners = listenersByType.get(et);
            if (listeners != null) {

                // Find the weak reference that wraps the listener
                WeakReference<EventListener> weakRef = listeners.findWeak(listener);

                // Remove from list
                if (weakRef != null) {
                    listeners.remove(weakRef);
                }
            }
        }
    }

}
