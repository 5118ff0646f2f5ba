/*
 * Declares the asynchronous store of routes and their waypoint places. It covers saving, loading,
 * creating, updating, searching and syncing routes, grouping them into main, extra and secondary
 * lists, and resolving waypoint places singly or in a batch. Every operation returns a listenable
 * future, so callers chain work instead of blocking.
 */
package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.repository.init.SyncResult;

import java.util.List;

public interface RouteRepository {
    ListenableFuture<Route2> saveRoute(Route2 route, boolean favorite);

    ListenableFuture<Route2> setFavorite(Route2 route, boolean favorite);

    ListenableFuture<Void> refreshRoutes();

    ListenableFuture<Route2> getRouteById(String id);

    /**
     * Resolves many places in one call. resolveWaypoint handles a single place.
     */
    ListenableFuture<List<PlaceEntity>> resolveWaypoints(List<PlaceEntity> savedPlaces);

    ListenableFuture<List<Route2>> loadRoutes();

    ListenableFuture<Route2> createRoute();

    ListenableFuture<Route2> updateRoute(Route2 route);

    ListenableFuture<SyncResult> sync();

    ListenableFuture<PlaceEntity> resolveWaypoint(PlaceEntity waypointPlace);

    ListenableFuture<List<Route2>> getMainRoutes();

    ListenableFuture<List<Route2>> getExtraRoutes();

    ListenableFuture<List<Route2>> getSecondaryRoutes();

    ListenableFuture<Route2> searchRoutes(String searchTerm);

    ListenableFuture<PlaceEntity> resolveWaypointPlace(PlaceEntity waypointPlace);

    ListenableFuture<Route2> registerCopy(Route2 route);
}
