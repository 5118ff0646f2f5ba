package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

/**
 * Confirms that deactivation took effect by inspecting the stored active route.
 */
public class ActiveRouteCheckFunction implements AsyncFunction<Route2, Object> {
    public final RouteManager.DeactivateRoute.Callback holder;

    public ActiveRouteCheckFunction(RouteManager.DeactivateRoute.Callback holder) {
        this.holder = holder;
    }

    @Override
    public ListenableFuture<Object> apply(Route2 activeRoute) {
        // A null route counts as inactive.
        boolean isActive = (activeRoute != null) && (activeRoute.routeEntity.status == RouteEntity.RouteStatus.ACTIVE);
        if (isActive) {
            // Both branches settle holder.outer.result as well as this chain, so the two outcomes
            // always agree.
            holder.outer.result.setException(new Exception("Route is still active"));
            return Futures.immediateFailedFuture(new Exception("Route is still active"));
        }
        holder.outer.result.set(null);
        return (ListenableFuture<Object>) Futures.immediateFuture(null);
    }
}
