// Stand-in for the map SDK's CoreRouter: calculates one Route of straight legs through the plan's
// waypoints and answers through the listener on the main looper.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class CoreRouter implements Router<List<RouteResult>, RoutingError> {
    public void calculateRoute(RoutePlan plan, final Router.Listener<List<RouteResult>, RoutingError> listener) {
        final List<RouteResult> results = new ArrayList<>();
        int count = plan.getWaypointCount();
        // Only INVALID_PARAMETERS and NO_END_POINT can come out of this stub, because it checks
        // just the waypoint count and coordinates; the SDK can also fail on the road network, for
        // example with GRAPH_DISCONNECTED.
        RoutingError error = count < 2 ? RoutingError.INVALID_PARAMETERS : RoutingError.NONE;
        for (int i = 0; i < count && error == RoutingError.NONE; i++) {
            GeoCoordinate position = plan.getWaypoint(i).getOriginalPosition();
            if (position == null || !position.isValid()) {
                error = i == count - 1 ? RoutingError.NO_END_POINT : RoutingError.INVALID_PARAMETERS;
            }
        }
        if (error == RoutingError.NONE) {
            // This stub adds at most one result whatever route count RouteOptions asks for, while
            // the SDK can return that many alternative routes.
            results.add(new RouteResult(new Route(plan)));
        }
        final RoutingError result = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(100);
                listener.onCalculateRouteFinished(results, result);
            }
        });
    }
}
