/*
 * Starts a route recalculation toward a destination coordinate once a preceding future succeeds,
 * and completes the supplied SettableFuture with the outcome. Control passes from here to
 * UserPickedPlace.createAsync, then to RecalcChainFunction. Its success or failure step feeds
 * SubRouteCallback, which sets or fails the future. If the preceding future itself fails, guidance
 * is stopped and the future is failed directly.
 */
package app.guidance.reroute;

import android.content.Intent;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.place.model.UserPickedPlace;
import app.routing.transit.RouteBase;

public class RecalcStartCallback implements FutureCallback {

    public final GuidanceService service;
    public final RouteBase routeData;
    public final GeoCoordinate destination;
    public final boolean simulate;
    /**
     * This class fails the future when the preceding step fails; otherwise SubRouteCallback
     * completes it.
     */
    public final SettableFuture future;

    public RecalcStartCallback(GuidanceService service, RouteBase routeData,
                               GeoCoordinate destination, boolean simulate,
                               SettableFuture future) {
        this.service = service;
        this.routeData = routeData;
        this.destination = destination;
        this.simulate = simulate;
        this.future = future;
    }

    @Override
    public void onFailure(Throwable t) {
        service.routeCalculating = false;
        service.notified = true;
        service.stopGuidance();
        future.setException(t);
    }

    @Override
    public void onSuccess(Object result) {
        Boolean _void = (Boolean) result;

        final GuidanceService s = service;
        RouteBase data = routeData;
        final GeoCoordinate coordinate = destination;
        boolean value = simulate;

        // sessionActive is read before any other change, so the chain sees the state as it was
        // when the recalculation started.
        final boolean pending = s.sessionActive;
        s.routeCalculating = true;
        final ListenableFuture place;
        place = UserPickedPlace.createAsync(coordinate);

        s.startService(new Intent(s, GuidanceService.class));
        final boolean simulate = value;
        // directExecutor runs RecalcChainFunction on whichever thread completes the place future,
        // and likewise runs SubRouteCallback on the thread that completes the route.
        final ListenableFuture route = Futures.transformAsync(
                place, new RecalcChainFunction(s, data, simulate, pending),
                MoreExecutors.directExecutor());
        Futures.addCallback(route, new SubRouteCallback(this), MoreExecutors.directExecutor());
    }
}
