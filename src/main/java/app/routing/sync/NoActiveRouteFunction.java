/*
 * Runs when a lookup finds no active route. It records a no-active-route API error on the
 * planner's route holder, then completes with null, so the chain itself succeeds while waiters on
 * the holder see the failure.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.result.ApiException;
import app.result.ErrorCode2;

public class NoActiveRouteFunction implements AsyncFunction<Void, Route2> {
    public final RoutePlanner manager;

    public NoActiveRouteFunction(RoutePlanner manager) {
        this.manager = manager;
    }

    @Override
    public ListenableFuture<Route2> apply(Void ignored) {
        manager.routeHolder
                .setFailure(new ApiException(ErrorCode2.NO_ACTIVE_ROUTE_FOUND, "No active route found"));
        return Futures.immediateFuture(null);
    }
}
