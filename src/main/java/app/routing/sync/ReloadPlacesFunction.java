/*
 * Chain step that ignores its Void input, loads the planner's main routes from routeStorage and
 * passes that list to a RouteUpdateHandler built around this function.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;

import java.util.List;

public class ReloadPlacesFunction implements AsyncFunction<Void, Void> {

    public final RoutePlanner owner;

    public ReloadPlacesFunction(RoutePlanner owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Void> apply(Void input) {
        ListenableFuture<List<Route2>> loadRoutes = owner.routeStorage.getMainRoutes();
        return Futures.transformAsync(loadRoutes, new RouteUpdateHandler(this), directExecutor());
    }
}
