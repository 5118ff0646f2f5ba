/*
 * Checks a loaded route and reports the result twice: through the returned future for the next
 * step of a chain, and through the shared holder future for whoever waits on it.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

public class ActiveRouteCheckFunction implements AsyncFunction<Route2, Route2> {
    public final SettableFuture<Void> holder;

    public ActiveRouteCheckFunction(SettableFuture<Void> holder) {
        this.holder = holder;
    }

    @Override
    public ListenableFuture<Route2> apply(Route2 activeRoute) {
        // A null route counts as not active, so an absent route lets both futures succeed.
        boolean isActive = (activeRoute != null) && (activeRoute.entity.status == RouteEntity.RouteStatus.ACTIVE);
        if (isActive) {
            holder.setException(new Exception("Route is still active"));
            return Futures.immediateFailedFuture(new Exception("Route is still active"));
        }
        holder.set(null);
        return Futures.immediateFuture(null);
    }
}
