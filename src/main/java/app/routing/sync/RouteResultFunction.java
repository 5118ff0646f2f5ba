/*
 * Extracts the route from each routing result; the calculation listener uses it to turn engine
 * results into a plain route list.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;

public class RouteResultFunction implements Function<RouteResult, Route> {
    public RouteResultFunction(RouteCalculationListener listener) {
    }

    @Override
    public Route apply(RouteResult routeResult) {
        return routeResult.getRoute();
    }
}
