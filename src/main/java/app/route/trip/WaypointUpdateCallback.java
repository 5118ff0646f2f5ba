/*
 * Middle step of the movable waypoint chain. Whatever the segment refresh returned, it asks the
 * route's RouteEditor tag to update the car route elements and passes that outcome to
 * RouteRefreshCallback.
 */
package app.route.trip;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;

import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

/** The waypoints have been updated, now refresh the route */
public class WaypointUpdateCallback implements MainThreadListener<RouteBase> {
    public final RouteUpdateCallback outer;
    public final RouteBase route;

    public WaypointUpdateCallback(final RouteUpdateCallback outer, final RouteBase route) {
        this.outer = outer;
        this.route = route;
    }

    @Override
    public void onFinish(final Result<RouteBase> result) {
        RouteTag editor = route.getTag();
        RouteRefreshCallback callback = new RouteRefreshCallback(this);
        ((RouteEditor) editor).updateCarInRouteElements(false, callback);
    }
}
