/*
 * Runs once a waypoint place is ready and hands it, with a stored route, options and insert index,
 * to the calculator's routes module to add the waypoint. Invalid input becomes a failed future
 * instead of a thrown exception, so the failure travels down the future chain.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.RouteOptions;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;

import java.util.Objects;

public class AddWaypointFunction implements AsyncFunction<PlaceEntity, Route2> {
    public final RouteCalculator calculator;
    public final Route2 route;
    public final RouteOptions options;
    public final int index;

    public AddWaypointFunction(RouteCalculator calculator, Route2 route, RouteOptions options, int index) {
        this.calculator = calculator;
        this.route = route;
        this.options = options;
        this.index = index;
    }

    @Override
    public ListenableFuture<Route2> apply(PlaceEntity waypoint) {
        RouteCalculator calculator = this.calculator;
        Objects.requireNonNull(calculator);
        // Checks run in order and only the first failure is reported, so a null route with a null
        // waypoint reports only the route message. A route with no segments is refused before the
        // module is called.
        if (this.route == null) {
            return Futures.immediateFailedFuture(new Exception("route must not be null"));
        } else if (waypoint == null) {
            return Futures.immediateFailedFuture(new Exception("waypoint must not be null"));
        } else if (this.options == null) {
            return Futures.immediateFailedFuture(new Exception("routeOptions must not be null"));
        } else if (this.route.segments.isEmpty()) {
            return Futures.immediateFailedFuture(new Exception("Can't add waypoint to an empty route"));
        }
        return calculator.routesModule.addWaypoint(this.route, waypoint, this.options, this.index);
    }
}
