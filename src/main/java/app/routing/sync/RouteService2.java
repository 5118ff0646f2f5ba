package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.repository.init.SyncResult;
import app.sender.model.ConnectionStatus;

import java.util.List;
import java.util.Map;

/**
 * Asynchronous route operations; every result and failure is delivered through a ListenableFuture.
 */
public interface RouteService2 {
    ListenableFuture<Route2> setTransportOptions(Route2 route, Map<RouteOptions.TransportMode, RouteOptions> map);

    ListenableFuture<Route2> setCurrentWaypoint(Route2 route, int newWaypointIndex);

    ListenableFuture<Void> clearRoutes();

    ListenableFuture<SyncResult> sync(boolean force);

    boolean isReady();

    ListenableFuture<Route2> addPlace(Route2 route, PlaceEntity poi);

    ListenableFuture<Route2> setTransportMode(Route2 route, int index, RouteOptions.TransportMode type);

    ListenableFuture<Route2> removeWaypoint(Route2 route, int index);

    /**
     * index is the insertion position among the route's waypoints.
     */
    ListenableFuture<Route2> addWaypoint(Route2 route, PlaceEntity waypoint, RouteOptions routeOptions, int index);

    /**
     * Both indexes refer to waypoint positions in the same route.
     */
    ListenableFuture<Route2> moveWaypoint(Route2 route, int sourceIndex, int destinationIndex);

    ListenableFuture<Route2> activateRoute(Route2 route);

    ListenableFuture<Route2> deactivateRoute(Route2 route);

    ListenableFuture<Route2> reloadRouteAddresses(Route2 route);

    /**
     * setActive asks for the validated route to be marked active as well.
     */
    ListenableFuture<Route2> validateRoute(Route2 route, boolean setActive);

    ListenableFuture<Route2> updateWaypointStatus(Route2 route, int index, ConnectionStatus status);

    ListenableFuture<Route2> updateManeuverStatus(Route2 route, int legIndex, int maneuverIndex, ConnectionStatus status);

    ListenableFuture<Route2> skipManeuver(Route2 route, int maneuverIndex);

    ListenableFuture<Route2> setDepartureTime(Route2 route, long newDepartureTime);

    ListenableFuture<Route2> getLastRoute();

    /**
     * saveRouteToDatabase lets callers update a route without persisting it.
     */
    ListenableFuture<Route2> updateRoute(Route2 route, boolean saveRouteToDatabase);

    ListenableFuture<Route2> createRoute(Route2 route, boolean saveRouteToDatabase);

    /**
     * Returns SDK Route objects rather than Route2.
     */
    ListenableFuture<List<Route>> calculateRoutes(Route2 route, boolean validateAddressesLabels);

    ListenableFuture<Void> deleteRoute(Route2 route);

    ListenableFuture<Route2> getActiveRoute();
}
