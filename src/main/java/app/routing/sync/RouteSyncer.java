/*
 * Offers two static route-sync chains over a Repository and a FavoritesApi. syncRoutes runs a
 * background places sync, then RouteReloader, then ReplaceWaypointIdsFunction with the passed
 * routes. synchronizeRoutes runs the data store's RouteEntity sync, maps success into a
 * CachedRouteResult and logs, then rethrows, failures.
 */
package app.routing.sync;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.List;

import app.entity.model.RouteEntity;
import app.geo.future.FutureChains;
import app.repository.init.SyncResult;
import app.result.FutureListener;

public class RouteSyncer {

    public static final String TAG = "f3";

    /**
     * A route sync result with an additional cached flag.
     */
    public static class CachedRouteResult extends SyncResult {
        /**
         * SyncResultMapper sets this to false for every result of synchronizeRoutes.
         */
        public boolean cached;

        /**
         * Copies the created, deleted and updated counts from the wrapped result.
         */
        public CachedRouteResult(SyncResult result, boolean cached, ModifiedRoutesLoader loader) {
            super(result.created, result.deleted, result.updated);
            this.cached = cached;
        }
    }

    public final Repository repository;

    public final FavoritesApi routeData;

    /**
     * Creates a route sync operations provider.
     */
    public RouteSyncer(Repository repository, FavoritesApi routeData) {
        this.repository = repository;
        this.routeData = routeData;
    }

    // ---------------------------------------------------------------------------------------------
    // STATIC HELPERS
    // ---------------------------------------------------------------------------------------------

    /**
     * Syncs places first, then continues with the given routes.
     *
     * @param routes routes to process after the sync
     * @return a {@link ListenableFuture} which resolves to the route result
     */
    public static ListenableFuture syncRoutes(RouteSyncer routeSyncer, List routes) {
        ListenableFuture result;
        // A null list fails at once, without starting a places sync.
        if (routes == null) {
            result = Futures.immediateFailedFuture(new Exception("Routes must not be null"));
        } else {
            result =
                    Futures.transformAsync(
                            Futures.transformAsync(
                                    routeSyncer.routeData.syncPlaces(true),
                                    new RouteReloader(routeSyncer), MoreExecutors.directExecutor()),
                            new ReplaceWaypointIdsFunction(routeSyncer, routes), MoreExecutors.directExecutor());
        }
        return result;
    }

    public static ListenableFuture synchronizeRoutes(RouteSyncer syncer) {
        Repository repository = syncer.repository;
        SettableFuture<SyncResult> create = SettableFuture.create();
        // create is handed to FutureListener and is also the chain's input, so the chain resolves
        // only once that future is completed.
        repository.getDataStore().synchronize(RouteEntity.class, new FutureListener(create));
        // SyncResultMapper handles the success value and SyncFailureLogger a failure; the logger
        // fails again with the same throwable.
        return FutureChains.chainAsync(
                create, new SyncResultMapper(syncer), new SyncFailureLogger(syncer), MoreExecutors.directExecutor());
    }
}
