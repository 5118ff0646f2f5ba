package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.DirectExecutor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.geo.future.ConstantFunction;

/**
 * Async step that uses the stored route, not its input. It flips the route's refreshed flag,
 * records a visit on the destination place when there is one, then hands the route to
 * RouteCheckFunction.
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
        DirectExecutor executor = DirectExecutor.INSTANCE;
        ListenableFuture<Route2> future;
        if (route.hasDestination()) {
            route.setRefreshed(!route.isRefreshed());
            // Record the visit on the destination place before storing it.
            PlaceEntity destination = route.getDestination().place;
            destination.visited = true;
            destination.lastVisitTime = System.currentTimeMillis();
            // A negative count is clamped to zero before the increment, so -3 becomes 1 and 4
            // becomes 5.
            destination.visitCount = Math.max(destination.visitCount, 0) + 1;
            // Waits for the place update, then yields the route itself through ConstantFunction.
            future = Futures.transform(
                    planner.favorites.updatePlace(destination), new ConstantFunction(route), executor);
        } else {
            route.setRefreshed(!route.isRefreshed());
            future = Futures.immediateFuture(route);
        }
        return Futures.transformAsync(future, new RouteCheckFunction(this), executor);
    }
}
