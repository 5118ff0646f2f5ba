/*
 * Second step after a route calculation. Once the route's addresses are reloaded, it activates the
 * route held by its parent step and ignores the reloaded value passed in.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;

public class RouteSavedFunction implements AsyncFunction<Route2, Route2> {
    public final RouteCalculatedFunction parent;

    public RouteSavedFunction(RouteCalculatedFunction parent) {
        this.parent = parent;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 ignored) {
        new StringBuilder().append("Route saved:").append(parent.route).toString();
        return parent.destination.handler.routesModule.activateRoute(parent.route, true);
    }
}
