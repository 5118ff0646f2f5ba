/*
 * Completes a settable future when a route update finishes. On success the editor's route is set
 * to the route given at construction, not to the returned routes, and the future resolves with
 * that route. Otherwise the future fails with the result's exception and the editor is left
 * unchanged.
 */
package app.route.task;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;

import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;

import java.util.List;

public class RouteUpdateCallback implements Listener<List<Route>> {
    public final TripPlannerEditor owner;
    public final RouteBase route;
    public final SettableFuture future;

    public RouteUpdateCallback(TripPlannerEditor routeStep, RouteBase route, SettableFuture future) {
        this.owner = routeStep;
        this.route = route;
        this.future = future;
    }

    @Override
    public void onFinish(Result<List<Route>> result) {
        if (result.status == Result.Status.SUCCESS) {
            owner.setRoute(route);
            future.set(route);
        } else {
            future.setException(result.exception);
        }
    }
}
