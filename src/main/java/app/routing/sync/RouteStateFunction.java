/*
 * Updates the planner's active route after a route's status changes, then publishes the active
 * route and completes with the route it was built with. An inactive status clears the planner's
 * active route when it is the same route; an active status makes this route the active one.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

public class RouteStateFunction implements AsyncFunction<Route2, Route2> {
    public final RoutePlanner manager;
    public final RouteEntity.RouteStatus status;
    public final Route2 route;

    public RouteStateFunction(RoutePlanner manager, RouteEntity.RouteStatus inactive, Route2 route) {
        this.manager = manager;
        this.status = inactive;
        this.route = route;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 dbRoute) {
        // The database route passed in is used only for the id check; the result is always the
        // stored route.
        if (status == RouteEntity.RouteStatus.INACTIVE) {
            final RoutePlanner rp = manager;
            final Route2 activeRoute = rp.activeRoute;
            if (activeRoute != null) {
                // Compares entityIds, so a loaded copy of the active route also clears it.
                if (activeRoute.entity.entityId.equals(dbRoute.entity.entityId)) {
                    manager.onActiveRouteChanged(null);
                }
            }
        }
        if (status == RouteEntity.RouteStatus.ACTIVE) {
            manager.onActiveRouteChanged(route);
        }
        manager.publishActiveRoute();
        return Futures.immediateFuture(route);
    }
}
