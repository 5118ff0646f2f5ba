/*
 * Handles the result of a car route recalculation for a CarRouteCallback. On success the route is
 * stored on the service and applied through GuidanceService.editRoute, and the caller's future
 * completes with the route once that edit succeeds. If the recalculation fails, the service is
 * flagged as notified, an error may be shown, guidance stops and the future fails.
 */
package app.guidance.reroute;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.jaguar.routeplanner.R;

import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

public class RouteRecalcCallback implements MainThreadListener<RouteBase> {
    public final CarRouteCallback callback;

    public RouteRecalcCallback(CarRouteCallback carRouteCallback) {
        this.callback = carRouteCallback;
    }

    @Override
    public void onFinish(Result<RouteBase> result) {
        if (result.status == Result.Status.SUCCESS ) {
            final RouteBase route = result.data;
            callback.service.setRoute(route);
            // The callback's resumeGuidance flag decides whether guidance resumes on the edited
            // route. The route was already stored on the service before the edit ran.
            final ListenableFuture<Object> connectionFuture = GuidanceService.editRoute(this.callback.service, route, this.callback.resumeGuidance);
            final FutureCallback<Object> listener = new FutureCallback<Object>() {
                @Override
                public void onFailure(Throwable t) {
                    Log.e(GuidanceService.TAG, "Failed to route onCarRouteCalculated: " + t.getMessage());
                    callback.service.notified = true;
                    // An edit failure flags the service and fails the future, but unlike a failed
                    // recalculation it does not stop guidance.
                    callback.future.setException(t);
                }

                @Override
                public void onSuccess(Object result) {
                    callback.future.set(route);
                }
            };
            Futures.addCallback(connectionFuture, listener, MoreExecutors.directExecutor());
        }
        else {
            callback.service.notified = true;
            // The error notification is shown only when auto start is on. Logging, stopping and
            // failing the future happen either way.
            if(callback.service.autoStartEnabled) {
                callback.service.notificationsManager.showErrorNotification(R.string.route_calculation_error_title);
            }
            Log.e(GuidanceService.TAG, "Failed to recalculate route: " + result.status, result.exception);
            callback.service.stopGuidance();
            // The future fails with the result's exception, the same one logged above.
            callback.future.setException(result.exception);
        }

    }
}
