/*
 * Receives the routing engine's answer to a route calculation and completes a settable future with
 * it. On success the route results become a list of routes, and each routing error code maps to an
 * API error with its own error code. Progress updates are ignored.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;

import app.result.ApiException;
import app.result.ErrorCode2;

import java.util.List;

public class RouteCalculationListener implements Router.Listener<List<RouteResult>, RoutingError> {

    public final SettableFuture<List<Route>> future;

    public RouteCalculationListener(RoutingEngine engine, SettableFuture<List<Route>> settableFuture) {
        this.future = settableFuture;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onCalculateRouteFinished(List<RouteResult> results, RoutingError error) {
        Log.w("RoutingEngine",
                "calculateRoutes().onCalculateRouteFinished(); routingError = " + error);

        // Results flagged as violating the options still count as success, so a returned route may
        // not follow every requested option. An empty list fails even when no error is reported.
        if (error == RoutingError.NONE || error == RoutingError.VIOLATES_OPTIONS) {
            if (results.isEmpty()) {
                this.future.setException(
                        new ApiException(ErrorCode2.EMPTY_ROUTING_RESULT,
                                "Empty routing result list"));
            } else {
                // Copies the lazily transformed view into a new list, so each result's route is
                // read here, once.
                this.future.set(Lists.newArrayList(
                        Iterables.transform(results, new RouteResultFunction(this))));
            }
        } else if (error == RoutingError.NO_END_POINT) {
            this.future.setException(new ApiException(ErrorCode2.ROUTING_ERROR,
                    "Route calculation failed: " + error));
        } else if (error == RoutingError.GRAPH_DISCONNECTED) {
            this.future.setException(new ApiException(ErrorCode2.ROUTING_OPTIONS_ERROR,
                    "Route calculation failed: " + error));
        } else {
            this.future.setException(
                    new ApiException(ErrorCode2.UNKNOWN, "Unknown routing error: " + error));
        }
    }
}
