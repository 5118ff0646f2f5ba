package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.repository.init.SyncResult;

import java.util.List;

/**
 * Asynchronous storage and lookup for routes and their places.
 */
public interface RouteRepository {
    /**
     * saveRouteToDatabase controls whether the database is written.
     */
    ListenableFuture<Route2> persistRoute(Route2 route, boolean saveRouteToDatabase);

    ListenableFuture<Route2> updateRoute(Route2 route, boolean saveRouteToDatabase);

    ListenableFuture<Void> clearAll();

    /**
     * Routes can be looked up by id or by key, which are separate identifiers.
     */
    ListenableFuture<Route2> findRouteById(String routeId);

    /**
     * Resolves many places in one call. resolvePlace handles a single place.
     */
    ListenableFuture<List<PlaceEntity>> resolvePlaces(List<PlaceEntity> places);

    ListenableFuture<List<Route2>> loadRoutes();

    ListenableFuture<Route2> loadActiveRoute();

    ListenableFuture<Route2> refreshRoute(Route2 route);

    ListenableFuture<SyncResult> syncAll();

    ListenableFuture<PlaceEntity> resolvePlace(PlaceEntity place);

    ListenableFuture<List<Route2>> loadAllRoutes();

    ListenableFuture<List<Route2>> loadActiveRoutes();

    ListenableFuture<List<Route2>> loadRoutesToSync();

    ListenableFuture<Route2> findRouteByKey(String routeKey);

    ListenableFuture<PlaceEntity> findPlace(PlaceEntity poi);

    ListenableFuture<Route2> reloadRoute(Route2 route);
}
