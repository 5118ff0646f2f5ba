package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;

import java.util.List;

/**
* Appends the calculated route element, builds an ACTIVE Route2 from all elements and saves it.
*/
public class RouteAppendContinuation implements AsyncFunction<RouteSegment, Route2> {

    /**
     * RouteExtendFunction that owns this instance.
     */
    public final RouteExtendFunction owner;

    /**
     * List of route elements that will be used to build a Route2 instance once the function
     * completes a successful execution.
     */
    public final List<RouteSegment> routes;

    /**
     * Constructor.
     *
     * @param owner  RouteExtendFunction that owns this instance.
     * @param routes List of route elements that will be used to build a Route2 instance once the
     *               function completes a successful execution.
     */
    public RouteAppendContinuation(RouteExtendFunction owner, List<RouteSegment> routes) {
        this.owner = owner;
        this.routes = routes;
    }


    @Override
    public ListenableFuture<Route2> apply(RouteSegment input) {
        // The calculated segment is appended to the shared list itself, so applying this twice
        // appends twice. Example: [start] becomes [start, calculated].
        routes.add(input);
        Route2 newRoute = new Route2(routes);
        // The new route is always saved as ACTIVE; the chain follows the future from saveRoute().
        newRoute.setStatus(RouteEntity.RouteStatus.ACTIVE, 0);
        return owner.owner.routesModule.saveRoute(newRoute, true);
    }
}
