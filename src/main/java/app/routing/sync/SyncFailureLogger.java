/*
 * Failure branch of the route sync: it logs the reason under RouteSyncer's tag and fails again
 * with the same throwable, so the error still reaches callers.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;

public class SyncFailureLogger implements AsyncFunction<Throwable, RouteSyncer.CachedRouteResult> {
    public SyncFailureLogger(RouteSyncer routeSyncer) {
    }

    @Override
    public ListenableFuture<RouteSyncer.CachedRouteResult> apply(Throwable input) {
        Log.e(RouteSyncer.TAG, "Routes sync failed, reason:" + input);
        // A null throwable throws NullPointerException here, after the log line.
        Objects.requireNonNull(input);
        return Futures.immediateFailedFuture(input);
    }
}
