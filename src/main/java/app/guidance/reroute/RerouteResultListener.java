/*
 * Handles the result of a sub-route calculation and, when routes came back, starts guidance along
 * the first of them. It starts the service and waits for it, sets up the NavigationRegistry map
 * and listeners, starts or simulates navigation, and registers a proximity listener with
 * PositionTracker. It then completes the held future with the RouteBase given at construction; a
 * non-success status fails the future instead.
 */
package app.guidance.reroute;

import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.controller.PositionTracker;
import app.events.EventBus;
import app.events.EventType;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;

import java.util.List;

public class RerouteResultListener implements Listener<List<Route>> {

    public final GuidanceService service;
    public final boolean simulate;
    public final SettableFuture future;
    /**
     * On success the future is completed with this value, whatever routes were received.
     */
    public final RouteBase userMode;

    public RerouteResultListener(GuidanceService service, boolean simulate,
                                 SettableFuture future, RouteBase returning) {
        this.service = service;
        this.simulate = simulate;
        this.future = future;
        this.userMode = returning;
    }

    @Override
    public void onFinish(Result<List<Route>> result) {
        if (result.status != Result.Status.SUCCESS) {
            service.notified = true;
            future.setException(new RuntimeException("failed to recalculate sub routes"));
        } else {
            final GeoCoordinate returning;
            List<Route> data = result.data;
            if (data != null && !data.isEmpty()) {
                final Route beginPart;
                // With routes [A, B, C], beginPart is A and returning is C's destination; a single
                // route serves as both.
                beginPart = data.get(0);
                final Route forwardPart = data.get(data.size() - 1);
                returning = forwardPart.getDestination();
                EventType eventType = EventType.USER_MODE_CHANGED;

                // Start the service and give it up to three seconds to come up
                try {
                    // wait needs the service's monitor, hence the synchronized block. It returns
                    // early if something calls notify on the service, otherwise after three
                    // seconds; an interruption is only printed before carrying on.
                    synchronized (service) {
                        service.startService(new Intent(service, GuidanceService.class));
                        service.wait(3000L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!service.running) {
                    service.running = true;
                }

                NavigationRegistry guidanceController = service.getGuidanceController();
                guidanceController.setupMap(service.mapView, null, service.guidanceNotifier);
                NavigationRegistry.DestinationProximityListener update;
                // For proximity, simulation targets beginPart's own destination, while real
                // navigation targets the last route's destination.
                if (simulate) {
                    NavigationManager.getInstance().simulate(beginPart, 5L);
                    EventBus.INSTANCE.subscribe(guidanceController.eventListener, eventType);
                    // The new listener is stored in the controller's positionListener field and
                    // also kept locally for PositionTracker.
                    update = (NavigationRegistry.DestinationProximityListener) (guidanceController.positionListener =
                            guidanceController.new DestinationProximityListener(beginPart.getDestination()));
                } else {
                    NavigationManager.getInstance().startNavigation(beginPart);
                    EventBus.INSTANCE.subscribe(guidanceController.eventListener, eventType);
                    update = (NavigationRegistry.DestinationProximityListener) (guidanceController.positionListener =
                            guidanceController.new DestinationProximityListener(returning));
                }
                ((PositionTracker) PositionTracker.Holder.INSTANCE).addCallback(update);

                ListenableFuture routeFuture = service.routeResult;
                UserModeUpdateCallback callback = new UserModeUpdateCallback(service);
                // When service.routeResult completes, its RouteBase is applied as the user mode.
                Futures.addCallback(routeFuture, callback, MoreExecutors.directExecutor());
            }

            // These resets and the completion also run when the route list is null or empty, in
            // which case guidance setup is skipped.
            service.routeCalculating = false;
            service.notified = false;
            future.set(userMode);
        }
    }
}
