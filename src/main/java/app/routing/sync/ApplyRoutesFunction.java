/*
 * Chain step run after waypoint ids are stored: it discards its Void input and starts
 * RouteSyncer.synchronizeRoutes on the engine of the owning ReplaceWaypointIdsFunction.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public class ApplyRoutesFunction implements AsyncFunction<Void, RouteSyncer.CachedRouteResult> {
    public final ReplaceWaypointIdsFunction owner;

    public ApplyRoutesFunction(ReplaceWaypointIdsFunction owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<RouteSyncer.CachedRouteResult> apply(Void input) {
        return RouteSyncer.synchronizeRoutes(owner.engine);
    }
}
