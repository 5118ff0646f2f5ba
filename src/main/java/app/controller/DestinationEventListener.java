/*
 * Turns event-bus events into DestinationController busy and sync notifications by switching on
 * the event type's ordinal.
 */
package app.controller;

import android.os.Bundle;

import com.here.hereautomobilecompanion.controller.DestinationController;

import app.events.EventListener;
import app.events.EventType;

import java.util.Objects;

public final class DestinationEventListener implements EventListener {

    public final DestinationController controller;

    public DestinationEventListener(DestinationController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onEvent(EventType event, Bundle bundle) {
        DestinationController controller = this.controller;
        // A listener built with a null controller fails here on its first event.
        Objects.requireNonNull(controller);
        // Event ordinals select the busy or sync state to report
        switch (event.ordinal()) {
            // Ordinals 0 and 1 set busy to true and false, 4 and 7 report sync false, and 5
            // reports sync true; any other ordinal does nothing. Reordering EventType constants
            // silently changes this mapping.
            case 0:
                controller.notifyBusyState(true);
                break;
            case 1:
                controller.notifyBusyState(false);
                break;
            case 4:
                controller.notifySyncState(false);
                break;
            case 5:
                controller.notifySyncState(true);
                break;
            case 7:
                controller.notifySyncState(false);
                break;
        }
    }
}
