package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

public class ActivateRouteFunction implements AsyncFunction<Route2, Object> {

    public final RouteRefreshFunction refreshFunction;

    public ActivateRouteFunction(RouteRefreshFunction refreshFunction) {
        this.refreshFunction = refreshFunction;
    }

    /**
     * Ignores the calculated route and sets the refresh function's route to ACTIVE, passing along
     * its owner and refresh flag.
     */
    @Override
    public ListenableFuture apply(Route2 input) {
        return RoutePlanner.updateRouteStatus(
                refreshFunction.owner,
                refreshFunction.route,
                RouteEntity.Status.ACTIVE,
                refreshFunction.refresh
        );
    }
}
