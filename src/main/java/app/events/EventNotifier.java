/*
 * Runnable that delivers one event to the listeners registered for its type, holding the bus lock
 * throughout.
 */
package app.events;

import android.os.Bundle;
import android.util.Log;

import app.geo.observable.ObservableList;

import java.lang.ref.WeakReference;

public class EventNotifier implements Runnable {

    public final EventBus bus;
    public final EventType eventType;
    public final Bundle payload;


    public EventNotifier(EventBus bus, EventType et, Bundle payload)
    {
        this.bus = bus;
        this.eventType = et;
        this.payload = payload;
    }


    @Override
    public void run()
    {
        synchronized (bus) {
            ObservableList listeners = bus.listenersByType.get(eventType);
            if (listeners != null) {
                // A collected reference yields null and is skipped. An exception from one listener
                // is logged and the loop moves on, so later listeners still get the event.
                for (WeakReference reference : (ObservableList<WeakReference>) listeners) {
                    try {
                        EventListener listener = (EventListener) reference.get();
                        if (listener != null) {
                            listener.onEvent(eventType, payload);
                        }
                    } catch (Throwable e) {
                        Log.e("EventBus", "Got exception ", e);
                    }
                }
            }
        }
    }

}
