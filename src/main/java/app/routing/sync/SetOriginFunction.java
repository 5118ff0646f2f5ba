/*
 * Async step that sets an origin place on the active route only while that route has no segments.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;

public class SetOriginFunction implements AsyncFunction<Route2, Route2> {
    public final RouteCalculator calculator;

    public final PlaceEntity origin;

    public SetOriginFunction(RouteCalculator calculator, PlaceEntity origin) {
        this.calculator = calculator;
        this.origin = origin;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 route) {
        ListenableFuture<Route2> result;
        // Example: with zero segments the origin is set through routesModule; with one or more,
        // the step fails with "Route already has an origin".
        if (route.segments.isEmpty()) {
            result = calculator.routesModule.setOrigin(route, origin);
        } else {
            result = Futures.immediateFailedFuture(new Exception("Route already has an origin"));
        }
        return result;
    }
}
