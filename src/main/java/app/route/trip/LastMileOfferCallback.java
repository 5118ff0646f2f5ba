/*
 * Starts the last-mile offer after a PlaceModel lookup succeeds, trying the tracker's last known
 * coordinate first. If that gives no usable coordinate or no offer, it waits for a position
 * through two helpers. PositionUpdateListener completes the fragment's coordinateFuture with the
 * first update, and CoordinateCallback then runs the offer again from that coordinate. Both
 * helpers read this object's public fields.
 */
package app.route.trip;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.controller.PositionTracker;
import app.routing.transit.RouteBase;
import app.sender.model.PlaceModel;
import app.ui.callback.FragmentCallback;
import location.listener.LocationException;

/** Checks from the current position whether last mile navigation can be offered */
public class LastMileOfferCallback extends FragmentCallback<PlaceModel> {
    public final OverlayTripFragment tripFragment;
    public final RouteBase route;
    /**
     * Entry key that CoordinateCallback checks against the app context entries before offering.
     */
    public final String key;

    public LastMileOfferCallback(final OverlayTripFragment tripFragment, final Fragment parent, final RouteBase route,
                                 final String key) {
        super(parent);
        this.tripFragment = tripFragment;
        this.route = route;
        this.key = key;
    }

    @Override
    public void handleFailure(final Throwable t, final Activity context) {
        // A failed lookup only resets the host; no offer is attempted.
        tripFragment.notifyHostReset();
    }

    @Override
    public void handleSuccess(final PlaceModel placeModel, final Activity context) {
        GeoCoordinate coordinate = null;
        try {
            coordinate = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
        } catch (LocationException e) {
            // no position yet, wait for the first update below
        }

        // check if coordinate is near destination
        if (coordinate == null || !coordinate.isValid() || !OverlayTripFragment.offerLastMile(tripFragment, route,
                                                                                                  coordinate)) {
            // register a listener for a future first valid position
            ((PositionTracker) PositionTracker.Holder.INSTANCE).addCallback(new PositionUpdateListener(this));
            // This path is also reached when a valid coordinate produced no offer, so the check
            // repeats from the next position. The direct executor runs CoordinateCallback on
            // whichever thread completes the future.
            Futures.addCallback(tripFragment.coordinateFuture, new CoordinateCallback(this, tripFragment),
                                MoreExecutors.directExecutor());
        }
    }
}
