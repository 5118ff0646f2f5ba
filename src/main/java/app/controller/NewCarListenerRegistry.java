/*
 * Relays NEW_CAR_ADDED events from the event bus to weakly held CarsChangedListener instances, and
 * records in app preferences whether a new car still awaits the user. The singleton subscribes its
 * receiver when it is constructed. If no listener is registered, the notifyUserCarAdded flag is
 * set to true; otherwise each live listener is called and the flag is cleared.
 */
package app.controller;

import android.os.Bundle;

import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import app.geo.observable.WeakList;
import app.settings.AppPreferences;

import java.lang.ref.WeakReference;

public class NewCarListenerRegistry {


    public static final NewCarListenerRegistry INSTANCE = new NewCarListenerRegistry();
    public final WeakList<CarsChangedListener> listeners = new WeakList<>();


    private NewCarListenerRegistry() {
        // Field initializers run before the constructor body, so receiver is already built here
        // even though it is declared below.
        EventBus.INSTANCE.subscribe(this.receiver, EventType.NEW_CAR_ADDED);
    }

    public final EventListener receiver = new EventListener() {
        @Override
        public void onEvent(EventType event, Bundle param) {

           // Locking the registry serializes event handling with any other code that synchronizes
           // on this instance.
           synchronized (NewCarListenerRegistry.this) {
                if (listeners.isEmpty()) {
                    AppPreferences.getInstance().notifyUserCarAdded.setValue(true);
                } else {

                    for (WeakReference<CarsChangedListener> reference : listeners) {
                        CarsChangedListener listener = reference.get();
                        if (listener != null) {
                            try {
                                // An exception from one listener is swallowed so that the
                                // remaining listeners are still notified.
                                listener.onCarsChanged();
                            } catch (Exception e) {
                                // ignore
                            }
                        }

                    }

                    // The flag is cleared even if no reference was still live or every listener
                    // threw.
                    AppPreferences.getInstance().notifyUserCarAdded.setValue(false);
                }
            }

        }
    };

    public interface CarsChangedListener {

        void onCarsChanged();
    }
}
