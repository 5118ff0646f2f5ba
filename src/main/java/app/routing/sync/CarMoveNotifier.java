/*
 * Compares each polled car position with the last one the poller remembered. When the two are not
 * near each other, it posts a user-mode change to in-car on the event bus. It then stores the new
 * position in the poller, so the next call compares against it.
 */
package app.routing.sync;

import android.os.Bundle;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoCoordinate;

import app.entity.model.Car;
import app.events.EventBus;
import app.events.EventNotifier;
import app.events.EventType;
import app.geo.util.GeoUtils;
import places.util.MainThreadExecutor;

import java.util.Objects;

public final class CarMoveNotifier implements Function {
    public final PreferredCarPoller poller;

    @Override
    public final Object apply(Object t) {
        PreferredCarPoller poller = this.poller;
        Car carInfo = (Car)t;
        Objects.requireNonNull(poller);
        new StringBuilder().append("notifyIfCarMove(); carInfo = ").append(carInfo).toString();
        if (carInfo != null) {
            GeoCoordinate lastLocation = carInfo.location.position;
            GeoCoordinate lastPreferrerdLocation = poller.lastCoordinate;
            // With no earlier position, as on the first poll, nothing is posted, but the position
            // is still stored below as a baseline.
            if (lastPreferrerdLocation != null && lastLocation != null) {
                if(!GeoUtils.coordinatesNear(lastLocation, lastPreferrerdLocation)) {
                    Bundle b = new Bundle();
                    b.putSerializable("USER_MODE", TravelMode.IN_CAR);
                    EventBus eventBus = EventBus.INSTANCE;
                    EventType eventType = EventType.USER_MODE_CHANGED;
                    Objects.requireNonNull(eventBus);
                    Preconditions.checkNotNull(eventType, "eventType must not be null");
                    // Posting goes through the main-thread executor, so listeners run on the main
                    // thread rather than on the thread that finished the poll.
                    MainThreadExecutor.mainThreadExecutor
                            .execute(new EventNotifier(eventBus, eventType, b));
                }
            }
            poller.lastCoordinate = carInfo.location.position;
        }
        return null;
    }

    public CarMoveNotifier(PreferredCarPoller poller) {
        this.poller = poller;
    }
}
