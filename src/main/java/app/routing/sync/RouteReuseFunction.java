/*
 * Looks for a cached route with the same route hash as a newly built route. On a match it copies
 * the new route's times, usage, status and connections into the cached entity, marks that entity
 * modified locally and gives it to the new route. With no match it registers the new route as a
 * copy in route storage.
 */
package app.routing.sync;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Route2;
import app.entity.model.RouteEntity;

import java.util.List;
import java.util.Objects;

public class RouteReuseFunction implements AsyncFunction<List<Route2>, Route2> {
    public final RoutePlanner manager;
    public final Route2 route;

    public RouteReuseFunction(RoutePlanner manager, Route2 route) {
        this.manager = manager;
        this.route = route;
    }

    @Override
    public ListenableFuture<Route2> apply(List<Route2> cachedRoutes) {
        String currentRouteHash = route.getRouteHash();

        for (final Route2 oldRoute : cachedRoutes) {
            String oldRouteHash = oldRoute.getRouteHash();
            Strings.isNullOrEmpty(oldRouteHash);
            Strings.isNullOrEmpty(currentRouteHash);
            new StringBuilder().append("oldRouteHash.equals(currentRouteHash): ")
                    .append(Strings.isNullOrEmpty(oldRouteHash) ?
                            "oldRoute Hash empty" : oldRouteHash.equals(currentRouteHash)
                    ).toString();
            // A null or empty hash on either side never matches, so such routes always fall
            // through to registering a copy.
            if (Strings.isNullOrEmpty(oldRouteHash)
                    || Strings.isNullOrEmpty(currentRouteHash)
                    || !oldRouteHash.equals(currentRouteHash))
                continue;
            RoutePlanner partner = this.manager;
            Route2 route = this.route;
            Objects.requireNonNull(partner);
            RouteEntity routeEntity = oldRoute.getEntity();
            RouteEntity newEntity = route.getEntity();
            routeEntity.departureTime = newEntity.departureTime;
            routeEntity.arrivalTime = newEntity.arrivalTime;
            routeEntity.averageTravelTime = newEntity.averageTravelTime;
            routeEntity.lastTimeUsed = newEntity.lastTimeUsed;
            routeEntity.useFrequency = newEntity.useFrequency;
            routeEntity.setStatus(newEntity.status);
            routeEntity.connections = newEntity.connections;
            routeEntity.isModifiedLocally = true;
            // The new route now shares the cached route's entity object. Only the first matching
            // cached route is used, because the method returns here.
            route.entity = routeEntity;
            return Futures.immediateFuture(route);
        }

        return manager.routeStorage.registerCopy(this.route);
    }
}
