/*
 * Declares the asynchronous route operations of the routing layer: editing waypoints, origin and
 * transport modes, setting times and statuses of segments and via points, calculating and saving
 * routes, activating and deactivating them, and syncing with storage. Every call except isSyncing
 * returns a listenable future, so changes compose as future chains.
 */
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

public interface RouteService2 {
    ListenableFuture<Route2> applyTransportModes(Route2 route, Map<RouteOptions.TransportMode, RouteOptions> map);

    ListenableFuture<Route2> deactivateWaypoint(Route2 route, int waypointIndex);

    ListenableFuture<Void> syncRoutes();

    ListenableFuture<SyncResult> syncRoute(boolean forceActive);

    /**
     * Answers at once, without a future, whether a sync is running.
     */
    boolean isSyncing();

    ListenableFuture<Route2> setOrigin(Route2 route, PlaceEntity originPlace);

    ListenableFuture<Route2> changeTransportMode(Route2 route, int index, RouteOptions.TransportMode type);

    ListenableFuture<Route2> removeWaypoint(Route2 route, int index);

    ListenableFuture<Route2> addWaypoint(Route2 route, PlaceEntity waypoint, RouteOptions routeOptions, int index);

    ListenableFuture<Route2> swapWaypoints(Route2 route, int sourceIndex, int destinationIndex);

    ListenableFuture<Route2> finalizeRoute(Route2 route);

    ListenableFuture<Route2> refreshCarSegments(Route2 route);

    ListenableFuture<Route2> reloadRouteAddresses(Route2 route);

    ListenableFuture<Route2> activateRoute(Route2 route, boolean setActive);

    ListenableFuture<Route2> setSegmentStatus(Route2 route, int index, ConnectionStatus status);

    /**
     * Via points are addressed by leg index and maneuver index rather than by segment index.
     */
    ListenableFuture<Route2> setViaPointStatus(Route2 route, int legIndex, int maneuverIndex, ConnectionStatus status);

    ListenableFuture<Route2> clearViaPoints(Route2 route, int segmentIndex);

    ListenableFuture<Route2> setDepartureTime(Route2 route, long newDepartureTime);

    ListenableFuture<Route2> getRouteFuture();

    /**
     * refreshRoute and saveRoute both take a flag saying whether the route is written to the
     * database.
     */
    ListenableFuture<Route2> refreshRoute(Route2 route, boolean saveRouteToDatabase);

    ListenableFuture<Route2> saveRoute(Route2 route, boolean saveRouteToDatabase);

    ListenableFuture<List<Route>> getRoutes(Route2 route, boolean validateAddressesLabels);

    ListenableFuture<Void> deactivateRoute(Route2 route);

    /**
     * Adds the route to the recent routes or takes it out of them.
     */
    ListenableFuture<Route2> setRecent(Route2 route, boolean recent);

    ListenableFuture<Route2> getActiveRoute();
}
