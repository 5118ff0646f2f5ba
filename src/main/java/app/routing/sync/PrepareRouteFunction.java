package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.geo.future.ConstantFunction;

/**
 * Async step that uses the stored route, not its input. It flips the route's refreshed flag,
 * records a visit on the destination place when there is one, then hands the route to
 * ActivateRouteFunction.
 */
public class PrepareRouteFunction implements AsyncFunction<Route2, Route2> {
    public final RoutePlanner planner;
    public final Route2 route;
    public final boolean flag;

    public PrepareRouteFunction(RoutePlanner planner, Route2 route, boolean flag) {
        this.planner = planner;
        this.route = route;
        this.flag = flag;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 input) {
        Executor executor = MoreExecutors.directExecutor();
        ListenableFuture<Route2> future;
        if (route.hasDestination()) {
            route.setRefreshed(!route.isRefreshed());
            // Record the visit on the destination place before storing it.
            PlaceEntity destination = route.getPlace().value;
            destination.isModifiedLocally = true;
            destination.lastTimeUsed = System.currentTimeMillis();
            // A negative count is clamped to zero before the increment, so -3 becomes 1 and 4
            // becomes 5.
            destination.useFrequency = Math.max(destination.useFrequency, 0) + 1;
            // Waits for the place update, then yields the route itself through ConstantFunction.
            future = Futures.transform(
                    planner.store.updatePlace(destination), new ConstantFunction(route), executor);
        } else {
            route.setRefreshed(!route.isRefreshed());
            future = Futures.immediateFuture(route);
        }
        return Futures.transformAsync(future, new ActivateRouteFunction(this), executor);
    }
}
