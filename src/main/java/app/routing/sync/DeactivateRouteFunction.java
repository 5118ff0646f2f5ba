package app.routing.sync;

import com.google.common.base.Function;

import app.entity.model.Route2;

public class DeactivateRouteFunction implements Function {
    public DeactivateRouteFunction(RoutePlanner.Listener listener) {
    }

    /**
     * Marks the route inactive and returns it. A null input passes through unchanged.
     */
    @Override
    public Object apply(Object input) {
        Route2 route = (Route2) input;
        if (null != route) {
            route.active = false;
        }

        return route;
    }
}
