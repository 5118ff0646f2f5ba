/*
 * Recalculates a route for walking. It builds pedestrian route options from the route's segments,
 * asks RouteCalculator to compute the route, and then passes the computed route to
 * RouteDestinationFunction.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.RouteOptions;

import app.entity.model.Route2;

import java.util.Objects;

public class PedestrianRouteFunction implements AsyncFunction<Route2, Route2> {

    public final RouteCalculator owner;

    public PedestrianRouteFunction(RouteCalculator owner) {
        this.owner = owner;
    }
    @Override
    public ListenableFuture<Route2> apply(final Route2 input) {
        RouteOptions options = RouteCalculator.buildRouteOptions(owner, input.segments,
                RouteOptions.TransportMode.PEDESTRIAN);
        ListenableFuture<Route2> future = RouteCalculator.calculateRoute(owner, input, options, 0);

        Objects.requireNonNull(owner);
        // The direct executor runs the destination step on the thread that completes the
        // calculation. A failed calculation skips that step and fails the returned future.
        return Futures.transformAsync(future, new RouteDestinationFunction(owner), MoreExecutors.directExecutor());

    }
}
