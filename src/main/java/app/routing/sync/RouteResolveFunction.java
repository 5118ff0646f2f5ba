/*
 * Recalculates a route with pedestrian options, then adds the destination held here. It first
 * copies the route's segments. On success, AddDestinationFunction adds the destination with car
 * options. On failure, AddAndActivateFunction restores the copied segments and adds the
 * destination again.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.RouteOptions;

import app.entity.model.Route2;
import app.sender.model.Place2;
import app.geo.future.FutureChains;

import java.util.List;

public class RouteResolveFunction implements AsyncFunction<Route2, Route2> {
    public final RouteCalculator owner;
    public final Place2 destination;

    public RouteResolveFunction(RouteCalculator owner, Place2 destination) {
        this.owner = owner;
        this.destination = destination;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 route) {
        // Each segment is copied through ObjectCopyFunction before the calculation, so the
        // fallback gets the earlier list; a null segment list stays null.
        List<RouteSegment> oldSegments = route.segments == null
            ? null
            : Lists.newArrayList(Iterables.transform(
            route.segments, new ObjectCopyFunction()));

        RouteCalculator owner = this.owner;
        RouteOptions routeOptions = RouteCalculator.buildRouteOptions(owner, route.segments,
            RouteOptions.TransportMode.PEDESTRIAN);

        ListenableFuture<Route2> future = RouteCalculator.calculateRoute(owner, route,
            routeOptions, 0);

        return FutureChains.chainAsyncWithExecutor(future, new AddDestinationFunction(this),
            new AddAndActivateFunction(this, route, oldSegments), directExecutor());
    }
}
