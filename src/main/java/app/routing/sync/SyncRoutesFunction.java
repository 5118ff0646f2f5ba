/*
 * Async step that, once the previous Void stage finishes, loads routes from the planner's
 * routeStorage and passes them to ActiveRouteFinder, whose Route2 becomes this step's result.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;

public class SyncRoutesFunction implements AsyncFunction<Void, Route2> {
    /**
     * Owner component
     */
    public final RoutePlanner owner;

    public SyncRoutesFunction(RoutePlanner owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Route2> apply(Void input) {
        // Uses the direct executor, so ActiveRouteFinder runs on whichever thread completes the
        // load.
        return Futures.transformAsync(
                owner.routeStorage.loadRoutes(),
                new ActiveRouteFinder(this),
                MoreExecutors.directExecutor());
    }
}
