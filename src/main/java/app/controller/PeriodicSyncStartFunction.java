/*
 * First asynchronous step of a periodic sync task: once a SyncResult arrives, it checks routes and
 * then refreshes them. It builds a PeriodicSyncListener around a new future and schedules a
 * CheckRouteTask to run when the route controller's services future is done. It returns that
 * future transformed by RouteSyncFunction, so the refresh starts only after the check stage
 * completes.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import app.route.task.CheckRouteTask;
import app.repository.init.SyncResult;

import java.util.Objects;

public class PeriodicSyncStartFunction implements AsyncFunction {
    public final PeriodicSyncController.SyncTask syncTask;

    public PeriodicSyncStartFunction(PeriodicSyncController.SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public ListenableFuture apply(Object input) {
        SyncResult syncResult = (SyncResult) input;
        PeriodicSyncController controller = syncTask.owner;
        Objects.requireNonNull(controller);

        SettableFuture trackFuture = SettableFuture.create();
        RouteController routeController = controller.routeController;
        PeriodicSyncListener listener = new PeriodicSyncListener(controller, trackFuture);
        Objects.requireNonNull(routeController);
        Preconditions.checkNotNull(listener, "callback must not be null");

        CheckRouteTask tracker = new CheckRouteTask(routeController, listener, listener);
        // With directExecutor the check runs at once on this thread if servicesFuture is already
        // done; otherwise it runs on the thread that completes servicesFuture.
        Futures.addCallback(routeController.servicesFuture, tracker, MoreExecutors.directExecutor());
        // If trackFuture fails, transformAsync skips RouteSyncFunction and the returned future
        // fails with the same cause.
        return Futures.transformAsync(trackFuture, new RouteSyncFunction(this), MoreExecutors.directExecutor());
    }
}
