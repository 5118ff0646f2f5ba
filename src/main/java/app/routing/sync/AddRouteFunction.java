package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Route2;

import java.util.List;

/**
 * Inserts the given segment as the second leg of the route and initiates route
 * recalculation.
 */
public class AddRouteFunction implements AsyncFunction {

    public final RouteCalculator2 parent;
    public final List routes;
    public final Route2 route;

    public AddRouteFunction(RouteCalculator2 parent, List routes, Route2 route) {
        this.parent = parent;
        this.routes = routes;
        this.route = route;
    }

    /**
     * The routes list must be mutable and hold at least one leg, or add(1, ...) throws. The former
     * second leg moves to index 2.
     */
    @Override
    public ListenableFuture apply(Object segmentDep) {
        // insert the new segment after the first one
        RouteSegment newSegment = (RouteSegment) segmentDep;
        newSegment.fixed = true;
        routes.add(1, newSegment);
        ((RouteSegment) routes.get(1)).index = -1;
        //set the route elements
        route.setSegments(routes);
        // Recalculation follows setSegments so the engine sees the inserted leg.
        return parent.routingEngine.recalculateFromFirstPending(route, true);
    }
}
