package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.DirectExecutor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/*
 * Ignores its input and continues with the reload future of the task's owner.
 */
public class RefreshFunction implements AsyncFunction {
    public final SyncController.SyncTask task;
    public final RouteSyncer.CachedRouteResult listener;

    public RefreshFunction(SyncController.SyncTask task, RouteSyncer.CachedRouteResult listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public ListenableFuture apply(Object updated) {
        // The updated value is ignored. The result waits for reload() on the task's listener, then
        // passes through ReloadResultFunction on the completing thread.
        return Futures.transform(this.task.listener.reload(), new ReloadResultFunction(this), DirectExecutor.INSTANCE);
    }
}
