/*
 * Waits on a Void future, then shows the route captured at construction, since the future itself
 * carries no route.
 */
package app.route.trip;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.route.OverlayTripFragment;

import app.routing.transit.RouteBase;
import app.ui.callback.FragmentCallback;

/** Shows the route on the map once the future completes */
public class RouteRecalcCallback extends FragmentCallback<Void> {
    public final OverlayTripFragment fragment;
    public final RouteBase route;

    public RouteRecalcCallback(final OverlayTripFragment fragment, final Fragment parent, final RouteBase route) {
        super(parent);
        this.fragment = fragment;
        this.route = route;
    }

    /**
     * No failure handler is defined here, so a failed future does not show the route.
     */
    @Override
    public void handleSuccess(final Void value, final Activity result) {
        OverlayTripFragment.showTrip(fragment, route);
    }
}
