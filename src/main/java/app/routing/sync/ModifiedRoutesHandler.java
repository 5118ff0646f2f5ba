/*
 * Chooses how to synchronize once the stored route summaries are loaded. If any summary matches
 * LOCALLY_MODIFIED_ENTITY, the whole list goes to RouteSyncer.syncRoutes; otherwise a full
 * synchronizeRoutes runs for the syncer held by the loader.
 */
package app.routing.sync;

import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.RouteEntity;
import app.geo.observable.EntityFilter;

import java.util.List;

/**
 * Synchronizes the given routes if any of them is locally modified, otherwise
 * synchronizes the routes of the syncer.
 */
public class ModifiedRoutesHandler implements AsyncFunction<List<RouteEntity>, RouteSyncer.CachedRouteResult> {

    public final ModifiedRoutesLoader provider;

    public ModifiedRoutesHandler(ModifiedRoutesLoader provider) {
        this.provider = provider;
    }

    @Override
    public ListenableFuture<RouteSyncer.CachedRouteResult> apply(List<RouteEntity> routes) {
        ListenableFuture<RouteSyncer.CachedRouteResult> future;
        if (Iterables.tryFind(routes, EntityFilter.LOCALLY_MODIFIED_ENTITY).isPresent()) {
            try {
                future = RouteSyncer.syncRoutes(provider.provider, routes);
            } catch (Exception e) {
                future = RouteSyncer.synchronizeRoutes(provider.provider);
            }
        } else {
            future = RouteSyncer.synchronizeRoutes(provider.provider);
        }
        return future;
    }

}
