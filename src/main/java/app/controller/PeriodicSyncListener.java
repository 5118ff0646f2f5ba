/*
 * Callback that finishes the route-check stage of periodic sync. It either completes the shared
 * future at once or starts a route synchronization and completes the future when that chain ends.
 * An error result, a true result, or a route sync already under way each complete the future with
 * null. Otherwise synchronizeRoutes feeds a local future that is chained into onSync or onError.
 * Both of those clear the destination controller's syncing flag, and onSync requests the active
 * route only when the sync reported changes.
 */
package app.controller;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import app.geo.future.FutureChains;
import app.geo.future.FutureSetter;
import app.repository.init.SyncResult;
import app.result.FutureListener;
import app.result.MainThreadListener;
import app.result.Result;

public class PeriodicSyncListener implements MainThreadListener<Boolean> {
    public final PeriodicSyncController controller;
    public final SettableFuture future;

    public PeriodicSyncListener(PeriodicSyncController controller, SettableFuture future) {
        this.controller = controller;
        this.future = future;
    }

    @Override
    public void onFinish(Result<Boolean> result) {
        // Errors are not passed on: the waiting chain sees a normal null completion and carries on
        // with the next stage.
        if (result.status == Result.Status.ERROR) {
            future.set(null);
            return;
        }


        // Nothing new is started here, but the future is still completed so the chain isn't left
        // waiting.
        if (controller.routeController.syncing.get() || result.data.booleanValue()) {
            this.future.set(null);
        } else {
            SettableFuture routeFuture = SettableFuture.create();

            RouteController routeController = controller.routeController;
            DestinationController destinationController = controller.destinationController;
            // The destination controller's current syncing flag is passed along; the
            // FutureListener completes routeFuture with the sync outcome that onSync or onError
            // receives.
            routeController.synchronizeRoutes(true, destinationController.syncing.get(),
                    new FutureListener(routeFuture));

            final AsyncFunction onSync = new AsyncFunction() {
                @Override
                public ListenableFuture apply(Object input) {
                    SyncResult syncResult = (SyncResult) input;

                    controller.destinationController.syncing.set(false);
                    SettableFuture resultFuture = SettableFuture.create();
                    if (syncResult.hasChanges()) {

                        // resultFuture completes only when requestActiveRoute reports back through
                        // ResetFutureListener, which sets it to null.
                        controller.routeController.requestActiveRoute(new ResetFutureListener(this, resultFuture));
                    } else {

                        resultFuture.set(null);
                    }

                    return resultFuture;
                }
            };
            AsyncFunction onError = new AsyncFunction() {
                @Override
                public ListenableFuture apply(Object input) {
                    Throwable error = (Throwable) input;

                    controller.destinationController.syncing.set(false);
                    // The flag is reset first, then the same error is returned as a failed future
                    // so the failure reaches the outer future.
                    return Futures.immediateFailedFuture(error);
                }
            };
            ListenableFuture routeSyncFuture = FutureChains.chainAsyncWithExecutor(routeFuture, onSync,
                    onError, MoreExecutors.directExecutor());
            // FutureSetter receives the chain's final outcome and holds the shared future that the
            // caller is waiting on.
            Futures.addCallback(routeSyncFuture, new FutureSetter(future), MoreExecutors.directExecutor());

        }
    }
}
