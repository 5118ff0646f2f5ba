/*
 * Async chain step that passes the incoming route to RoutePlanner.deactivateRoute and returns its
 * Void future, so the chain finishes when deactivation does.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;

public class StoreRouteFunction implements AsyncFunction<Route2, Void> {
    /**
     * Owner component
     */
    public final RoutePlanner owner;

    public StoreRouteFunction(RoutePlanner owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Void> apply(Route2 input) {
        return owner.deactivateRoute(input);
    }
}
