/*
 * Builds routes through the routing engine. calculateRoute accepts only a Route2: it marks segment
 * 0 INACTIVE through the route service, then hands off to RecalculateRouteFunction with the target
 * and anchor places. getCurrentRoute resolves the user's last known coordinate into an address,
 * turns the preferred car into a place and extends a route from the user place through
 * RouteExtendFunction. The chained functions read the four public fields directly.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;
import app.controller.PositionTracker;
import app.entity.model.Car;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.routing.transit.RouteBase;
import app.places.PlaceRequests;
import app.session.Session;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import location.listener.LocationException;

/**
 * A {@link RouteRecalculator} that creates a route using routing engine.
 */
public class RouteCalculator2 implements RouteRecalculator {
    public final RouteService2 routesModule;
    public final RoutingEngine routingEngine;
    public final RouteStore carsModule;
    public final AddressUtils addressUtils;

    public RouteCalculator2(RouteService2 routesModule, RoutingEngine routingEngine,
            RouteStore carsModule, AddressUtils addressUtils) {
        // Each null check fails at construction, so the chained steps, which dereference these
        // fields, never meet a null collaborator.
        Preconditions.checkNotNull(routesModule, "routesModule must not be null");
        Preconditions.checkNotNull(routingEngine, "routingEngine must not be null");
        Preconditions.checkNotNull(carsModule, "carsModule must not be null");
        Preconditions.checkNotNull(addressUtils, "addressUtils must not be null");
        this.routesModule = routesModule;
        this.routingEngine = routingEngine;
        this.carsModule = carsModule;
        this.addressUtils = addressUtils;
    }

    @Override
    public ListenableFuture<Route2> calculateRoute(RouteBase routeOrig,
            Place2 anchorPlace, Place2 target, boolean syncWithCloud) {
        String MSG =
            "createGuidanceRouteForRoute();\n multimodalRoute = " + routeOrig + "\n userPlace = " + anchorPlace + "\n carPlace = " + target;
        ListenableFuture elementsFuture;

        // Any RouteBase other than Route2 gives a failed future rather than a thrown exception.
        if (!(routeOrig instanceof Route2)) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("Unsupported route object"));
        }
        Route2 route = (Route2) routeOrig;
        // The first segment is reset to INACTIVE before recalculation starts.
        elementsFuture = routesModule.setSegmentStatus(route,
                0, ConnectionStatus.INACTIVE);
        // syncWithCloud is passed unchanged to the recalculation step, which runs only after the
        // status update succeeds.
        return Futures.transformAsync(elementsFuture,
                new RecalculateRouteFunction(RouteCalculator2.this, target, anchorPlace, syncWithCloud),
                MoreExecutors.directExecutor());
    }

    /**
     * Creates a route based on the user's last known location and the preferred car.
     */
    @Override
    public ListenableFuture<Route2> getCurrentRoute() {
        ListenableFuture addressFuture;
        try {
            // The coordinate comes from Session.store cast to PositionTracker; the request's value
            // is what gets resolved to an address.
            addressFuture = addressUtils.updateLocationAddress(
                    PlaceRequests.createUserPositionRequest(
                            ((PositionTracker) Session.store)
                                    .getLastKnownCoordinate()).value);
        } catch (LocationException e) {
            // Only a LocationException is turned into a failed future with LOCATION_UNAVAILABLE;
            // other exceptions propagate to the caller.
            ApiException error = new ApiException(ErrorCode2.LOCATION_UNAVAILABLE,
                    "Failed to get user location");
            addressFuture = Futures.immediateFailedFuture(error);
        }
        return Futures.transformAsync(addressFuture, new AsyncFunction<PlaceEntity, Route2>() {
            @Override
            public ListenableFuture apply(PlaceEntity userPlace) {
                // The car is loaded only after the address resolves. The order is current car,
                // PreferredCarLoader, then RouteExtendFunction with the user place, so a failure
                // at any step fails the route future.
                return Futures.transformAsync(Futures.transformAsync(
                        RouteCalculator2.this.carsModule.getCurrent(),
                        new PreferredCarLoader(RouteCalculator2.this), MoreExecutors.directExecutor()),
                        new RouteExtendFunction(RouteCalculator2.this, userPlace), MoreExecutors.directExecutor());
            }
        }, MoreExecutors.directExecutor());
    }
}
