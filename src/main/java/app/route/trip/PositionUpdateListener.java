/*
 * Bridges the position tracker to the trip fragment's coordinateFuture, so that CoordinateCallback
 * can retry the last-mile offer.
 */
package app.route.trip;

import com.here.android.mpa.common.GeoPosition;

import app.controller.PositionTracker;
import location.listener.LocationSource;

/** Completes the coordinate future with the first position update, then unregisters */
public class PositionUpdateListener implements LocationSource.Listener {
    public final LastMileOfferCallback outer;

    public PositionUpdateListener(final LastMileOfferCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onLocationChanged(final LocationSource.Provider2 provider, final GeoPosition location) {
        // The listener unregisters right after the first update, so later positions never reach
        // the already completed future.
        outer.tripFragment.coordinateFuture.set(location.getCoordinate());
        ((PositionTracker) PositionTracker.Holder.INSTANCE).removeCallback(this);
    }

    @Override
    public void onStatusChanged(final LocationSource.Provider2 provider, final LocationSource.Status2 status) {}
}
