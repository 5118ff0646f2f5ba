/*
 * Takes the calculated legs for a route and checks that their count fits. It then reloads the
 * route's addresses and, through the route-saved step, activates the route.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import com.here.android.mpa.routing.Route;

import app.entity.model.Route2;

import java.util.List;

public class RouteCalculatedFunction implements AsyncFunction<List<Route>, Route2> {

    public final RouteDestinationFunction destination;
    public final Route2 route;

    public RouteCalculatedFunction(RouteDestinationFunction destination, Route2 route) {
        this.destination = destination;
        this.route = route;
    }

    @Override
    public ListenableFuture<Route2> apply(List<Route> segments) {
        new StringBuilder().append("Route calculated:").append(route).toString();
        // A route with N segments must yield N minus one calculated legs; for example four
        // segments need three legs, and any other count fails the chain.
        if (this.route.segments.size() - 1 != segments.size()) {
            return Futures.immediateFailedFuture(new Throwable());
        }
        return Futures.transformAsync(this.destination.handler.routesModule.reloadRouteAddresses(route)
                , new RouteSavedFunction(this), MoreExecutors.directExecutor());
    }
}
