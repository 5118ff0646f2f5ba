/*
 * Async step that ignores its input route and asks the planner held by the wrapped
 * PrepareRouteFunction to set that function's own route to ACTIVE, passing that function's flag
 * along.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

public class ActivateRouteFunction implements AsyncFunction<Route2, Route2> {

    public final PrepareRouteFunction refreshFunction;

    public ActivateRouteFunction(PrepareRouteFunction refreshFunction) {
        this.refreshFunction = refreshFunction;
    }

    @Override
    public ListenableFuture apply(Route2 input) {
        // The result is the future that updateRouteStatus returns, not the Route2 that came in.
        return refreshFunction.planner.updateRouteStatus(
                refreshFunction.route,
                RouteEntity.RouteStatus.ACTIVE,
                refreshFunction.flag
        );
    }
}
