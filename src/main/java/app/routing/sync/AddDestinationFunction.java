/*
 * Success step after a route is resolved: it adds the resolver's destination to the calculated
 * route as a waypoint, using car options built from the route's segments, then hands the updated
 * route to RouteDestinationFunction.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.RouteOptions;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;

public class AddDestinationFunction implements AsyncFunction<Route2, Route2> {

    public final RouteResolveFunction owner;

    public AddDestinationFunction(RouteResolveFunction owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 route) {
        RouteCalculator owner = this.owner.owner;
        EntityReference destination = this.owner.destination;

        // The fallback in AddAndActivateFunction builds pedestrian options, but this path builds
        // options for car travel.
        RouteOptions routeOptions = RouteCalculator.buildRouteOptions(owner, route.segments, RouteOptions.TransportMode.CAR);

        String message = "addDestination(); route = " + route
                + "; destination = " + destination;

        ListenableFuture<Route2> future = owner.routesModule.addWaypoint(route,
                (PlaceEntity) destination.value, routeOptions, 0);
        // Unlike the fallback path, a failure from addWaypoint is not caught here and passes
        // straight to the caller's chain.
        return Futures.transformAsync(future, new RouteDestinationFunction(this.owner.owner), directExecutor());
    }
}
