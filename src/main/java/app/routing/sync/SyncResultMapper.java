/*
 * Success branch of the route sync that wraps the store's result as a CachedRouteResult that is
 * not cached.
 */
package app.routing.sync;

import com.google.common.base.Function;

import app.repository.init.SyncResult;

public class SyncResultMapper implements Function<SyncResult, RouteSyncer.CachedRouteResult> {
    public SyncResultMapper(RouteSyncer routeSyncer) {
    }

    @Override
    public RouteSyncer.CachedRouteResult apply(SyncResult input) {
        // A null result becomes zero created, deleted and updated counts.
        return new RouteSyncer.CachedRouteResult(
                input != null
                        ? input
                        : new SyncResult(0, 0, 0),
                false, null);
    }
}
