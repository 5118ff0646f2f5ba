/*
 * Interface for getting the current route and for calculating a route between two places from an
 * existing route base, optionally by transit, both asynchronously.
 */
package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import app.sender.model.Place2;
import app.routing.transit.RouteBase;
import app.entity.model.Route2;

public interface RouteRecalculator {

    ListenableFuture<Route2> getCurrentRoute();

    ListenableFuture<Route2> calculateRoute(RouteBase currentRoute, Place2 originPlace,
                                           Place2 destinationPlace, boolean isTransit);
}
