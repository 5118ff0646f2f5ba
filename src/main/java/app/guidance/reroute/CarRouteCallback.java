/*
 * A callback that waits for a Boolean future and then recalculates the car route for the guidance
 * service. On success it starts the service, then builds a CreateCarRouteTask that reports to a
 * RouteRecalcCallback. That callback reads this object's service, resumeGuidance and future, and
 * completes the future. On failure the service's flags are updated, guidance stops and the future
 * fails with the same throwable.
 */
package app.guidance.reroute;

import android.content.Intent;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.route.task.CreateCarRouteTask;

public class CarRouteCallback implements FutureCallback<Boolean> {
    public final GuidanceService service;
    public final boolean resumeGuidance;
    public final SettableFuture future;

    public CarRouteCallback(GuidanceService service, boolean resumeGuidance, SettableFuture future) {
        this.service = service;
        this.resumeGuidance = resumeGuidance;
        this.future = future;
    }

    @Override
    public void onSuccess(Boolean o) {
        // The Boolean value is not read; only a successful completion matters. Starting the
        // service keeps it running while the route is recalculated.
        service.startService(new Intent(service, GuidanceService.class));
        RouteController routeController = service.routeController;
        final RouteRecalcCallback callback = new RouteRecalcCallback(this);
        Preconditions.checkNotNull(callback, "callback must not be null");
        // The same RouteRecalcCallback is passed in both listener slots of the task, so all
        // results from the task end up in one onFinish.
        final CreateCarRouteTask navigationCreateTask = new CreateCarRouteTask(routeController, callback, callback);
        // When servicesFuture completes, CreateCarRouteTask reports to RouteRecalcCallback, which
        // completes this future.
        Futures.addCallback(routeController.servicesFuture, navigationCreateTask, MoreExecutors.directExecutor());
    }

    @Override
    public void onFailure(Throwable t) {
        Log.e(GuidanceService.TAG, "Failed to route onCarRouteCalculated: " + t.getMessage());
        // notified is set before stopGuidance runs, and routeCalculating is cleared first, so the
        // service is no longer marked as calculating when it stops.
        service.notified = true;
        service.routeCalculating = false;
        service.stopGuidance();
        future.setException(t);
    }

}
