/*
 * Receives EventBus events for subscribed types; EventBus.post passes a null payload.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {

    void onEvent(EventType eventType, Bundle payload);

}
