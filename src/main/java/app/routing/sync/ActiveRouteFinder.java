/*
 * Picks the active route out of a loaded route list and settles the planner's route holder with
 * it. If the list is null or empty, or holds no ACTIVE route, the holder is failed with
 * NO_ACTIVE_ROUTE_FOUND instead. Only the first active route counts, and it takes one of three
 * paths. If the planner says its calculation can be skipped, it is deactivated and
 * NoActiveRouteFunction takes over. If it has no departure time, one is set first and
 * ActivateRouteFunction2 finishes the activation. Otherwise it is activated at once.
 */
package app.routing.sync;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Route2;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.routing.transit.RouteElement;

import java.util.List;

/**
 * Iterates over the routes list and finds and sets the current {@code ACTIVE}
 * route if any or {@code null} if there is no such route.
 */
public class ActiveRouteFinder implements AsyncFunction {
    public final SyncRoutesFunction owner;

    public ActiveRouteFinder(SyncRoutesFunction owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture apply(Object routesDep) {
        List routes = (List) routesDep;
        // With the direct executor each continuation runs on the thread that completes the
        // preceding future.
        Executor executor = MoreExecutors.directExecutor();
        ErrorCode2 errorCode =
                ErrorCode2.NO_ACTIVE_ROUTE_FOUND;
        ListenableFuture activeSelectedFuture;
        // In both failure branches the returned future still succeeds with null; the error reaches
        // consumers only through the route holder.
        if (routes == null || routes.isEmpty()) {
            owner.owner.routeHolder.setFailure(new ApiException(errorCode,
                        "No active route found"));
            activeSelectedFuture = Futures.immediateFuture(null);
        } else {
            Iterable iterable = (Iterable) routes;
            ActiveRoutePredicate predicate = new ActiveRoutePredicate(ActiveRouteFinder.this);
            // The filtered view is copied so the first match can be taken by index; the predicate
            // also drops null entries.
            List activeRoutes =
                Lists.newArrayList(Iterables.filter(iterable, predicate));

            if (activeRoutes.isEmpty()) {
                owner.owner.routeHolder.setFailure(new ApiException(errorCode,
                        "No active route found"));
                activeSelectedFuture = Futures.immediateFuture(null);
            } else {
                // Any further ACTIVE routes after the first are ignored.
                Route2 activeRoute = (Route2) activeRoutes.get(0);
                List<RouteElement> elements = activeRoute.getElements();
                // This check comes before the departure-time check, so a route that qualifies is
                // deactivated even when its departure time is 0.
                if (owner.owner.canSkipCalculation(activeRoute, elements)) {
                    RoutePlanner manager = owner.owner;
                    activeSelectedFuture = Futures.transformAsync(manager.deactivateRoute(activeRoute),
                            new NoActiveRouteFunction(manager), executor);
                } else if (activeRoute.entity.departureTime == 0L) {
                    // if route has no departure time then set it to the current time
                    activeSelectedFuture = Futures.transformAsync(
                            owner.owner.setDepartureTime(activeRoute,
                                    System.currentTimeMillis()),
                            new ActivateRouteFunction2(ActiveRouteFinder.this, activeRoute), executor);
                } else {
                    // The holder and activeRoute are updated together here, the same pair of
                    // writes ActivateRouteFunction2 makes after the departure time is set.
                    owner.owner.routeHolder.setValue(activeRoute);
                    owner.owner.activeRoute = activeRoute;
                    activeSelectedFuture = Futures.immediateFuture(activeRoute);
                }
            }
        }
        return activeSelectedFuture;
    }
}
