/*
 * Rewrites the place ids stored in routes after places are synchronized, then syncs the routes. It
 * maps each synced place's entityId to its new id and substitutes matches in each route's name
 * list. The results are written back as the route's origin, waypoint destination and destination
 * ids. Changed routes are saved together through the data store. ApplyRoutesFunction then runs the
 * route sync, and MarkRouteUpdatedFunction flags the result as cached.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import app.result.FutureListener;
import app.sender.model.Destination;
import app.sender.model.RouteConnection2;
import app.entity.model.Entity;
import app.entity.model.PlaceEntity;
import app.entity.model.RouteEntity;
import app.geo.future.NullFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ReplaceWaypointIdsFunction implements AsyncFunction<List<PlaceEntity>, RouteSyncer.CachedRouteResult> {

    public final RouteSyncer engine;
    public final List waypoints;

    public ReplaceWaypointIdsFunction(RouteSyncer engine, List waypoints) {
        this.engine = engine;
        this.waypoints = waypoints;
    }

    @Override
    public ListenableFuture<RouteSyncer.CachedRouteResult> apply(List<PlaceEntity> places) {
        List<RouteEntity> updatedRoutes = new ArrayList<>();
        HashMap<String, String> replacements = new HashMap<>();
        for (Entity entity : places) {
            // A place whose id is absent maps to null, which the lookup below treats as no
            // replacement; a duplicate entityId keeps the last place's id.
            replacements.put(entity.entityId, entity.id.orNull());
        }

        for (RouteEntity route : (List<RouteEntity>) waypoints) {
            // The list is expected to hold one id for the origin, one per connection and one for
            // the destination; routes are cast from the raw waypoints list.
            List<String> ids = RouteNameExtractor.routeNames(route);
            Preconditions.checkNotNull(ids, "toReplace must not be null");
            Preconditions.checkNotNull(replacements, "replaceWith must not be null");
            boolean replaced = false;
            // Example: ids [a, b, c] with b mapped to x become [a, x, c], and the route counts as
            // replaced.
            for (int i = 0; i < ids.size(); i++) {
                String newId = replacements.get(ids.get(i));
                if (newId != null) {
                    ids.set(i, newId);
                    replaced = true;
                }
            }
            if (replaced) {
                Preconditions.checkNotNull(route, "currentRoute must not be null");
                List<RouteConnection2> routeWaypoints = route.connections;
                if (routeWaypoints == null) {
                    Log.e(RouteNameExtractor.TAG, "Cannot update waypoints ids, empty waypoints list");
                } else if (ids.size() < routeWaypoints.size() + 2) {
                    Log.e(RouteNameExtractor.TAG, "Cannot update waypoints ids, incorrect number of ids provided");
                } else {
                    // The first id belongs to the start, the last one to the end, the rest to the waypoints
                    int index = 1;
                    // For 2 connections and 5 ids, the origin takes ids[0], the connections take
                    // ids[1] and ids[2], the destination takes ids[3], and ids[4] is not used.
                    route.originId = ids.get(0);
                    for (RouteConnection2 waypoint : routeWaypoints) {
                        Destination destination = waypoint.destination;
                        String id = ids.get(index);
                        // A null entry in the name list throws NullPointerException here, which
                        // fails this whole step.
                        Objects.requireNonNull(id);
                        destination.id = id;
                        index++;
                    }
                    route.destinationId = ids.get(index);
                }
                updatedRoutes.add(route);
            }
        }

        ListenableFuture<Void> update;
        // Nothing is written when no route changed, and the chain continues from an already
        // completed null future.
        if (!updatedRoutes.isEmpty()) {
            Repository repository = engine.repository;
            Preconditions.checkNotNull(updatedRoutes, "Routes must not be null");
            SettableFuture updateFuture = SettableFuture.create();
            repository.getDataStore().updateAll(updatedRoutes, new FutureListener(updateFuture));
            // updateAll reports through FutureListener into updateFuture, so the later steps wait
            // for the write, and a failed write fails both of them.
            update = Futures.transform(updateFuture, new NullFunction(), directExecutor());
        } else {
            update = Futures.immediateFuture(null);
        }

        // Order: stored updates, then RouteSyncer.synchronizeRoutes, then marking the result
        // cached; each step runs on the thread that completes the one before it.
        return Futures.transform(Futures.transformAsync(update, new ApplyRoutesFunction(this),
            directExecutor()), new MarkRouteUpdatedFunction(this),
            directExecutor());
    }
}
