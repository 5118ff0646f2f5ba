package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.geo.future.NullFunction;

/**
* Sets a route status to INACTIVE and stores the route.
*/
public class RouteActivationFunction implements AsyncFunction<Route2, Void> {

    /**
     * RouteSortFunction that owns this instance.
     */
    public final RouteSortFunction sortFunction;

    /**
     * Constructor.
     *
     * @param sortFunction RouteSortFunction that owns this instance.
     */
    public RouteActivationFunction(RouteSortFunction sortFunction) {
        this.sortFunction = sortFunction;
    }

    @Override
    public ListenableFuture<Void> apply(final Route2 route) {
        // The route is changed in place before it is stored, so the caller's instance stays
        // INACTIVE even if the update fails.
        route.setStatus(RouteEntity.RouteStatus.INACTIVE, 0);
        // The Integer from updateRoute() is dropped to fit the Void result.
        return Futures.transform(sortFunction.source.updateRoute(route), new NullFunction(), MoreExecutors.directExecutor());
    }
}
