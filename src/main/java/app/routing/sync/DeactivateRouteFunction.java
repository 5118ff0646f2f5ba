/*
 * Transform step that marks a route's entity INACTIVE in place and returns that same route; a null
 * input passes through unchanged.
 */
package app.routing.sync;

import com.google.common.base.Function;

import app.entity.model.Route2;

public class DeactivateRouteFunction implements Function {
    public DeactivateRouteFunction(RoutePlanner listener) {
    }

    @Override
    public Object apply(Object input) {
        Route2 route = (Route2) input;
        if (null != route) {
            route.entity.setStatus(app.entity.model.RouteEntity.RouteStatus.INACTIVE);
        }

        return route;
    }
}
