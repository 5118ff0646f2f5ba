package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/*
 * Ignores its input and continues with the reload future of the task's owner.
 */
public class RefreshFunction implements AsyncFunction {
    public final RouteRepository2 task;
    public final RouteSyncer.CachedRouteResult listener;

    public RefreshFunction(RouteRepository2 task, RouteSyncer.CachedRouteResult listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public ListenableFuture apply(Object updated) {
        // The updated value is ignored. The result waits for the places sync of the task's waypoint
        // store, then passes through CarCountAccumulator on the completing thread.
        return Futures.transform(this.task.waypointStore.syncPlaces(false), new CarCountAccumulator(this), MoreExecutors.directExecutor());
    }
}
