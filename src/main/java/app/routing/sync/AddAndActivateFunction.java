/*
 * Fallback step for a failed route resolution. It puts back the route's saved segments and adds
 * the resolver's destination as a waypoint with pedestrian options. It then runs the result
 * through RouteDestinationFunction and turns any later failure into
 * DestinationAddFailureFunction's result.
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

import java.util.List;

public class AddAndActivateFunction implements AsyncFunction<Throwable, Route2> {
    public final RouteResolveFunction owner;
    public final Route2 route;
    public final List originalList;

    public AddAndActivateFunction(RouteResolveFunction owner, Route2 route, List originalList) {
        this.owner = owner;
        this.route = route;
        this.originalList = originalList;
    }

    @Override
    public ListenableFuture<Route2> apply(Throwable failure) {
        // The failure itself is not inspected; the segments are reset to the list that
        // RouteResolveFunction copied before its calculation.
        route.setSegments(originalList);

        RouteCalculator owner = this.owner.owner;
        EntityReference destination = this.owner.destination;

        RouteOptions routeOptions = RouteCalculator.buildRouteOptions(owner, route.segments,
            RouteOptions.TransportMode.PEDESTRIAN);

        String message = "addDestinationAndActivate(); route = " + route
            + "; destination = " + destination;

        /**
         * Add the destination to the restored route with pedestrian
         * as the default transport mode.
         */
        ListenableFuture<Route2> future = owner.routesModule.addWaypoint(route,
            (PlaceEntity) destination.value, routeOptions, 0);
        // A failure from addWaypoint or from RouteDestinationFunction is caught here and handled
        // with false passed to DestinationAddFailureFunction; directExecutor runs each step on the
        // thread that completes the previous future.
        return Futures.catchingAsync(
            Futures.transformAsync(future, new RouteDestinationFunction(owner), directExecutor()),
            Throwable.class, new DestinationAddFailureFunction(owner, false, route),
            directExecutor());
    }
}
