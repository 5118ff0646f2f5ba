/*
 * Builds routes asynchronously from the device's last known position: that position becomes an
 * origin place, which is set on the active route, and then either a pedestrian route is planned or
 * a given destination is resolved. A static pendingRoute, guarded by the class lock, allows one
 * creation at a time; cancel aborts it and deactivates the active route when its entity has no id.
 * Static helpers merge route options from segments and chain the car and waypoint steps for
 * calculation.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import java.util.List;

import app.controller.PositionTracker;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import location.listener.LocationException;
import location.listener.LocationSource;
import app.places.PlaceRequests;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.sender.model.Place2;
import app.session.Session;

public class RouteCalculator implements RouteService {

    public static final String TAG = "e1";

    /**
     * Static, so every instance shares it; a non-null, unfinished value means a creation is
     * running, and createRoute, createRouteTo, isCalculating and cancel all read it.
     */
    public static ListenableFuture<Route2> pendingRoute;

    /**
     * The route module, used to manage routes.
     */
    public final RouteService2 routesModule;

    public final RouteStore carsModule;

    /**
     * Used to get a human-readable address for a place.
     */
    public final AddressUtils addressUtils;

    public RouteCalculator(RouteService2 routesModule, RouteStore carsModule, AddressUtils addressUtils) {
        // Null dependencies fail fast with a NullPointerException carrying the given message.
        Preconditions.checkNotNull(routesModule, "routesModule must not be null");
        Preconditions.checkNotNull(carsModule, "carsModule must not be null");
        Preconditions.checkNotNull(addressUtils, "addressUtils must not be null");

        this.routesModule = routesModule;
        this.carsModule = carsModule;
        this.addressUtils = addressUtils;
    }

    @Override
    public synchronized ListenableFuture<Route2> createRoute() {
        // Instance synchronization alone would not cover other instances sharing the static
        // pendingRoute, so the class lock is also held around the check and the assignment.
        synchronized (RouteCalculator.class) {
            // A second request while one runs fails at once instead of queueing; a finished,
            // failed or cancelled earlier future does not block.
            if (pendingRoute != null && !pendingRoute.isDone()) {
                return Futures.immediateFailedFuture(new Exception("Route creation in progress"));
            }

            // Steps run on the direct executor: position to origin place, origin set on the active
            // route, then PedestrianRouteFunction on that route.
            pendingRoute = Futures.transformAsync(
                    currentLocationRoute(),
                    new AsyncFunction<PlaceEntity, Route2>() {
                        @Override
                        public ListenableFuture<Route2> apply(PlaceEntity from) {
                            return Futures.transformAsync(
                                    routeFromOrigin(RouteCalculator.this, from),
                                    new PedestrianRouteFunction(RouteCalculator.this),
                                    MoreExecutors.directExecutor());
                        }
                    },
                    MoreExecutors.directExecutor());
            return pendingRoute;
        }
    }

    @Override
    public synchronized ListenableFuture<Route2> createRouteTo(Place2 destination) {
        // Checked before the lock, so a null destination fails without touching pendingRoute.
        if (destination == null) {
            return Futures.immediateFailedFuture(new Exception("destination must not be null"));
        }
        synchronized (RouteCalculator.class) {
            if (pendingRoute != null && !pendingRoute.isDone()) {
                return Futures.immediateFailedFuture(new Exception("Route creation in progress"));
            }

            // Same chain as createRoute, except that the last step is RouteResolveFunction with
            // the requested destination.
            pendingRoute = Futures.transformAsync(
                    currentLocationRoute(),
                    new AsyncFunction<PlaceEntity, Route2>() {
                        @Override
                        public ListenableFuture<Route2> apply(PlaceEntity from) {
                            return Futures.transformAsync(
                                    routeFromOrigin(RouteCalculator.this, from),
                                    new RouteResolveFunction(RouteCalculator.this, destination),
                                    MoreExecutors.directExecutor());
                        }
                    },
                    MoreExecutors.directExecutor());
            return pendingRoute;
        }
    }

    @Override
    public boolean isCalculating() {
        // False before any creation and after the last one finished, failed or was cancelled.
        return pendingRoute != null && !pendingRoute.isDone();
    }

    @Override
    public synchronized ListenableFuture<Void> cancel() {
        if (pendingRoute != null && !pendingRoute.isDone()) {
            // Cancelling marks pendingRoute done, so a later createRoute can start at once.
            pendingRoute.cancel(true);
            // Deactivate the active route unless its entity already has an id.
            return Futures.transformAsync(
                    routesModule.getActiveRoute(), new AsyncFunction<Route2, Void>() {
                        @Override
                        public ListenableFuture<Void> apply(Route2 route) {
                            ListenableFuture<Void> result;
                            // Example: an active route whose entity id is absent is marked not
                            // refreshed and deactivated; one with an id is left as it is.
                            if (route.getEntity().id.isPresent()) {
                                result = Futures.immediateFuture(null);
                            } else {
                                route.setRefreshed(false);
                                result = routesModule.deactivateRoute(route);
                            }
                            return result;
                        }
                    }, MoreExecutors.directExecutor());
        }
        // With nothing running, cancel does nothing and resolves to null at once.
        return Futures.immediateFuture(null);
    }

    // ---------------------------------------------------------------------------------------------

    public final ListenableFuture<PlaceEntity> currentLocationRoute() {
        // The session's location source is cast to PositionTracker; a LocationException becomes a
        // failed future with LOCATION_UNAVAILABLE.
        GeoCoordinate currentLocation;
        try {
            LocationSource locationSource = Session.store;
            currentLocation =
                    ((PositionTracker) locationSource).getLastKnownCoordinate();
        } catch (LocationException e) {
            return Futures.immediateFailedFuture(new ApiException(
                    ErrorCode2.LOCATION_UNAVAILABLE,
                    "Failed to get user location"));
        }
        Place2 request =
                PlaceRequests.createUserPositionRequest(currentLocation);
        // The future from addressUtils is the place that createRoute and createRouteTo hand on as
        // the origin.
        return addressUtils.updateLocationAddress(request.value);
    }

    // ---------------------------------------------------------------------------------------------
    // STATIC HELPERS
    // ---------------------------------------------------------------------------------------------

    public static RouteOptions buildRouteOptions(RouteCalculator calculator, List<RouteSegment> segments,
                                                 final RouteOptions.TransportMode transportMode) {
        // Stays null for an empty segment list, and calculateRoute turns null options into an
        // immediate failure.
        RouteOptions options = null;
        if (!segments.isEmpty()) {
            RouteSegment lastSegment = segments.get(segments.size() - 1);
            // The first segment with the requested mode supplies the allowances to copy; with a
            // null mode no segment is searched.
            if (transportMode != null) {
                for (RouteSegment segment : segments) {
                    if (segment.getTransportMode() == transportMode) {
                        options = segment.options;
                        break;
                    }
                }
            }
            // Example: with segments in modes A then B and B requested, the start time comes from
            // the B segment (the last one) and the allowances from the first B segment.
            RouteOptions mergedOptions =
                    RouteOptionsUtil.createOptions(
                            lastSegment.startTime, transportMode);
            if (options != null) {
                RouteOptionsUtil.copyTransportAllowances(
                        options, mergedOptions, transportMode);
            }
            options = mergedOptions;
        }
        return options;
    }

    public static ListenableFuture calculateRoute(RouteCalculator calculator, Route2 route, RouteOptions options,
                                                  int flags) {
        // Null options fail fast instead of starting the car lookup.
        if (options == null) {
            return Futures.immediateFailedFuture(new Exception("options must not be null"));
        }
        // The inner step runs CarLocationPlaceFunction on carsModule's current entry; its result
        // feeds AddWaypointFunction, which holds the route, options and flags.
        return Futures.transformAsync(Futures.transformAsync(
                calculator.carsModule.getCurrent(),
                new CarLocationPlaceFunction(calculator), MoreExecutors.directExecutor()),
                new AddWaypointFunction(calculator, route, options, flags),
                MoreExecutors.directExecutor());
    }

    public static ListenableFuture<Route2> routeFromOrigin(RouteCalculator calculator, PlaceEntity origin) {
        ListenableFuture<Route2> options;
        // A null origin gives a failed future rather than an exception, so the error stays inside
        // the chain.
        if (origin == null) {
            options = Futures.immediateFailedFuture(
                    new Exception("origin must not be null"));
        } else {
            // SetOriginFunction accepts only an active route with no segments; any other route
            // fails the chain.
            options = Futures.transformAsync(calculator.routesModule.getActiveRoute(),
                    new SetOriginFunction(calculator, origin), MoreExecutors.directExecutor());
        }
        return options;
    }
}
