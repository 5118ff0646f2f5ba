/*
 * Runs after a route's departure time has been set: it ignores the incoming result, publishes the
 * captured route to the planner's route holder, records it as the active route and yields it.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Route2;

/**
 * Sets the route as the active one once its departure time has been updated.
 */
public class ActivateRouteFunction2 implements AsyncFunction {

    public final ActiveRouteFinder parent;
    public final Route2 route;

    public ActivateRouteFunction2(ActiveRouteFinder parent, Route2 route) {
        this.parent = parent;
        this.route = route;
    }

    @Override
    public ListenableFuture apply(Object routeDep) {
        // parent.owner.owner is the same planner that ActiveRouteFinder reaches as owner.owner.
        parent.owner.owner.routeHolder.setValue(route);
        parent.owner.owner.activeRoute = route;
        return Futures.immediateFuture(route);
    }
}
