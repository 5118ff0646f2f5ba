package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import app.entity.model.Route2;
import app.geo.future.ConstantFunction;

import java.util.List;

/**
* Auxiliary function that runs syncRoutes() and then yields the input route.
*/
public class RouteTransformFunction implements AsyncFunction<Route2, Route2> {

    /**
     * RoutePlanner that owns this instance.
     */
    public final RoutePlanner service;

    /**
     * Constructor.
     *
     * @param service RoutePlanner that owns this instance.
     */
    public RouteTransformFunction(RoutePlanner service) {
        this.service = service;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 input1) {
        // Waits for syncRoutes(), drops the synced list and yields the input route; a failed sync
        // fails the result. The direct executor runs the mapping on the completing thread.
        return Futures.transform(service.syncRoutes(), new ConstantFunction(input1), MoreExecutors.directExecutor());
    }
}
