/*
 * Second stage of the periodic sync chain: after the route check completes, it refreshes the
 * owner's routes with a RefreshRoutesTask. It creates a tracker future that the task completes
 * through a FutureListener and attaches VoidFutureCallback to it. It returns the tracker, so the
 * chain ends when the refresh reports back.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import app.result.FutureListener;
import app.route.task.RefreshRoutesTask;

import java.util.Objects;

public class RouteSyncFunction implements AsyncFunction {
    public final PeriodicSyncStartFunction startFunction;

    public RouteSyncFunction(PeriodicSyncStartFunction startFunction) {

        this.startFunction = startFunction;
    }

    @Override
    public ListenableFuture apply(Object input) {
        Void value = (Void) input;
        SettableFuture tracker = SettableFuture.create();
        VoidFutureCallback listener = new VoidFutureCallback(this);
        Futures.addCallback(tracker, listener, MoreExecutors.directExecutor());
        // The route controller is reached through the start function's sync task owner, so those
        // references must be set before this stage runs.
        RouteController routeController = startFunction.syncTask.owner.routeController;

        FutureListener callback = new FutureListener(tracker);
        Objects.requireNonNull(routeController);
        Preconditions.checkNotNull(callback, "callback must not be null");
        // The same FutureListener fills both callback slots of the task, and both complete
        // tracker.
        RefreshRoutesTask routeTask = new RefreshRoutesTask(routeController, callback, callback);

        // The refresh waits for servicesFuture; if it is already done, the task runs at once on this
        // thread.
        Futures.addCallback(routeController.servicesFuture, routeTask, MoreExecutors.directExecutor());

        return tracker;

    }
}
