/*
 * Resumes the last-mile offer once a coordinate arrives through the trip fragment's
 * coordinateFuture, reusing the fragment, route and key held by the LastMileOfferCallback that
 * registered it.
 */
package app.route.trip;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.ui.callback.FragmentCallback;

/** Runs the destination check once a position is available */
public class CoordinateCallback extends FragmentCallback<GeoCoordinate> {
    public final LastMileOfferCallback outer;

    public CoordinateCallback(final LastMileOfferCallback outer, final Fragment parent) {
        super(parent);
        this.outer = outer;
    }

    @Override
    public void handleSuccess(final GeoCoordinate coordinate, final Activity result) {
        CompanionAppContext appContext = outer.tripFragment.config;
        // The offer is made only while the outer callback's key is absent from the app context
        // entries, so a key already recorded there suppresses it.
        if (!appContext.entries.contains(outer.key)) {
            OverlayTripFragment.offerLastMile(outer.tripFragment, outer.route, coordinate);
        }
    }
}
