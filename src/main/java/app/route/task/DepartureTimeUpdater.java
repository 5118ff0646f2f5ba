/*
 * An AsyncFunction that sets a fixed departure time through the trip planner's route editor. apply
 * returns a future that FutureListener completes when the asynchronous setDepartureTime call
 * finishes. The edit applies to the route held by tripPlanner.tag, not to the route passed in. The
 * result is a future, so this step can be chained into a Guava future pipeline.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;

import app.result.Callbacks;
import app.result.FutureListener;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

public class DepartureTimeUpdater implements AsyncFunction<RouteBase, RouteBase> {
    public final TripPlannerEditor.Editor tripPlanner;
    public final long departureTime;

    public DepartureTimeUpdater(TripPlannerEditor.Editor tripPlanner, long departureTime) {
        this.tripPlanner = tripPlanner;
        this.departureTime = departureTime;
    }

    @Override
    public ListenableFuture<RouteBase> apply(final RouteBase nextRoute) {
        final SettableFuture<RouteBase> updateTimeFuture = SettableFuture.create();
        final RouteTag routeTag = tripPlanner.tag;
        // The proxy forwards the edit's result, or its failure, into updateTimeFuture.
        final FutureListener<RouteBase> proxyCallback = new FutureListener(updateTimeFuture);
        final RouteEditor editor = (RouteEditor) routeTag;
        Preconditions.checkNotNull(proxyCallback, "callback must not be null");
        Callbacks.addListenerUnknown(editor.routesModule.setDepartureTime(editor.route, departureTime), proxyCallback,
                "Failed to update departure time");
        // The future is returned before the edit finishes; callers see the result only when it
        // completes.
        return updateTimeFuture;
    }
}
