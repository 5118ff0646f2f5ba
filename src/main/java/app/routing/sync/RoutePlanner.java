/*
 * Plans and edits multi-leg routes held in memory, persists them through RouteRepository and
 * tracks which route is active. Most edits change the route's segment list in place, set the dirty
 * flag and return an already completed future. Operations that touch storage chain Guava futures
 * on the direct executor, often finding the stored main route first through RouteFindFunction or
 * RouteReuseFunction. The class keeps shared state: syncFuture and syncCount for running syncs,
 * and activeRoute and routeHolder for publishing the active route. deactivateRoute waits on the
 * syncFuture current at call time, so it runs after a sync that was already in progress.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RouteOptions.TransportMode;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;
import app.entity.factory.PlaceFactory;
import app.entity.model.Car;
import app.entity.model.Entity;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.events.EventBus;
import app.events.EventType;
import address.format.AddressFormatter;
import app.geo.future.BooleanFutureCallback;
import app.geo.future.ConstantFunction;
import app.geo.future.FutureChains;
import app.geo.future.NullFunction;
import app.geo.future.ResettableFuture;
import app.repository.init.SyncResult;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.routing.transit.RouteElement;
import app.sender.model.Address2;
import app.sender.model.ConnectionStatus;
import app.sender.model.Location2;
import app.sender.model.Place2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Joins the favorites store, the car source, the route repository, the routing engine and the
 * address resolver behind the RouteService2 operations.
 */
public class RoutePlanner implements RouteService2 {

    public static final String TAG = RoutePlanner.class.getSimpleName();
    public final FavoritesApi store;
    public final RouteStore carSource;
    /**
     * Future of the active route. publishActiveRoute completes it once, and getRouteFuture and
     * syncRoutes hand it out.
     */
    public final ResettableFuture<Route2> routeHolder = new ResettableFuture<>();
    public final RouteRepository routeStorage;
    public final RoutingEngine routingEngine;
    public final AddressUtils addressResolver;
    /**
     * Counts syncRoute calls that have not finished yet; isSyncing reports true while it is above
     * zero.
     */
    public final AtomicInteger syncCount = new AtomicInteger();
    /**
     * Wall-clock milliseconds at which the last syncRoute finished, whether it succeeded or
     * failed.
     */
    public final AtomicLong lastSyncTime = new AtomicLong();
    /**
     * Completes when the running syncRoute finishes. It is replaced only once done, so syncs that
     * overlap share one future and the first to finish completes it.
     */
    public SettableFuture<Void> syncFuture;
    /**
     * Set by onActiveRouteChanged and read by publishActiveRoute to resolve routeHolder.
     */
    public Route2 activeRoute;
    /**
     * Accepts only non-null routes whose entity status is ACTIVE.
     */
    public Predicate<? super Route2> activePredicate = new Predicate<Route2>() {
        @Override
        public boolean apply(@Nullable Route2 input) {
            return input != null && input.entity.status == RouteEntity.RouteStatus.ACTIVE;
        }
    };

    public RoutePlanner(FavoritesApi store, RouteStore carSource, RouteRepository routeStorage, RoutingEngine routingEngine, AddressUtils addressResolver) {
        this.store = store;
        this.carSource = carSource;
        this.routeStorage = routeStorage;
        this.routingEngine = routingEngine;
        this.addressResolver = addressResolver;
        // Starts out already completed, so a deactivateRoute made before any sync runs its chain
        // at once instead of waiting.
        syncFuture = SettableFuture.create();
        syncFuture.set(null);
        // Loads the stored routes at construction and passes the result to SyncRoutesFunction; the
        // constructor does not wait for this.
        Futures.transformAsync(routeStorage.refreshRoutes(), new SyncRoutesFunction(this), directExecutor());
    }

    /**
     * Clears the computed route of every segment from position i to the end so those legs are
     * calculated again, and keeps the earlier legs. With 4 segments and i = 2, segments 2 and 3
     * lose their route. If i is at or past the size, nothing changes.
     */
    public final void clearSegmentsFrom(List<RouteSegment> segments, int i) {
        for (int n = segments.size(); i < n; i++) {
            segments.get(i).route = null;
        }
    }

    /**
     * Makes each segment's index equal its list position again. It must run after any insert,
     * remove or move, or the stored indexes no longer match the list.
     */
    public final void reindexSegments(List<RouteSegment> segments) {
        for (int i = 0, n = segments.size(); i < n; i++) {
            segments.get(i).index = i;
        }
    }

    /**
     * True when there are fewer than two elements, so no leg exists to calculate, or when the
     * route has no pending count. A route with one element, or with a pending count of 0, is
     * skipped.
     */
    public final boolean canSkipCalculation(Route2 route, List<RouteElement> elements) {
        return elements.size() < 2 || route.getPendingCount() <= 0;
    }

    @Override
    public ListenableFuture<Route2> saveRoute(final Route2 route, final boolean calculate) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        if (!route.getEntity().priority.isPresent()) {
            // A route never stored (the route to the car; priority is the local store's id) is
            // registered, which keeps no status, then stored with its own status.
            final RouteEntity.RouteStatus status = route.getEntity().status;
            // The registered copy does not keep the status, so the status read before registering
            // is applied again with active false, which writes it on the entity alone.
            return Futures.transformAsync(routeStorage.registerCopy(route), new AsyncFunction<Route2, Route2>() {
                @Override
                public ListenableFuture<Route2> apply(Route2 registered) {
                    return updateRouteStatus(registered, status, false);
                }
            }, directExecutor());
        }
        // A route that already has a priority goes straight to the repository, with the calculate
        // flag passed through.
        return routeStorage.saveRoute(route, calculate);
    }

    @Override
    public ListenableFuture<Route2> refreshRoute(final Route2 route, final boolean calculate) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        final RouteEntity entity = route.getEntity();
        if (!entity.id.isPresent()) {
            // Requires the priority to be present whenever the id is absent.
            final Integer priority = entity.priority.get();
            return Futures.transformAsync(Futures.transform(routeStorage.getMainRoutes(), new RouteFindFunction(this, priority), directExecutor()), new AsyncFunction<Route2, Route2>() {
                @NonNull
                @Override
                public ListenableFuture<Route2> apply(@Nullable Route2 input) {
                    if (input.getEntity().id.isPresent()) {
                        entity.setId(input.getEntity().id.get());
                        Entity owner = input.owner;
                        if (owner.id.isPresent()) {
                            route.owner.setId(owner.id.get());
                        }
                    }
                    return routeStorage.updateRoute(route);
                }
            }, directExecutor());
        }
        return routeStorage.updateRoute(route);
    }


    @Override
    public ListenableFuture<Void> syncRoutes() {
        // This local variable hides the syncFuture field: it is the refresh future, not the sync
        // state that deactivateRoute waits on.
        ListenableFuture<Void> syncFuture = routeStorage.refreshRoutes();
        // Completes routeHolder with the current active route, or with a failure, unless the
        // holder is already resolved.
        publishActiveRoute();
        // Combines the refresh with the active-route future; allAsList fails if either of them
        // fails, and the result then goes through FutureChains.ignoreFailure.
        return FutureChains.ignoreFailure(Futures.allAsList(syncFuture, routeHolder.getFuture()));
    }

    @Override
    public ListenableFuture<Route2> getActiveRoute() {
        // A new route from the repository, to be filled; activating it ends the active one.
        return routeStorage.createRoute();
    }


    @Override
    public ListenableFuture<Route2> swapWaypoints(Route2 route, final int fromIndex, final int toIndex) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        if (fromIndex == toIndex) {
            return Futures.immediateFuture(route);
        }
        List<RouteSegment> segments = route.segments;
        if (fromIndex >= 0 && fromIndex < segments.size() && toIndex >= 0 && toIndex < segments.size()) {
            // Times are fixed up before the move. Example with fromIndex 2 and toIndex 0: segment
            // 2 takes segment 0's start time, and segment 2 then takes segment 0's end time.
            segments.get(fromIndex).startTime = segments.get(toIndex).startTime;
            segments.get(Math.max(toIndex, fromIndex)).endTime = segments.get(Math.min(fromIndex, toIndex)).endTime;
            // When the origin is involved, the lower position takes the higher one's mode, the
            // higher one becomes CAR, segment 0 is set active, and segment max(1, fromIndex) is
            // set inactive. All these indexes refer to positions before the move.
            if (fromIndex == 0 || toIndex == 0) {
                segments.get(Math.min(toIndex, fromIndex)).setTransportMode(segments.get(Math.max(fromIndex, toIndex)).getTransportMode());
                segments.get(Math.max(toIndex, fromIndex)).setTransportMode(TransportMode.CAR);
                segments.get(0).setStatus(ConnectionStatus.ACTIVE, true);
                segments.get(Math.max(1, fromIndex)).setStatus(ConnectionStatus.INACTIVE, true);
            }
            segments.add(toIndex, segments.remove(fromIndex));
            // Routes are cleared from the lower of the two positions, because every leg from there
            // on has a new neighbour. Indexes are then rewritten to match the new order.
            clearSegmentsFrom(segments, Math.min(toIndex, fromIndex));
            reindexSegments(segments);
            route.dirty = true;
            return Futures.immediateFuture(route);
        }
        return Futures.immediateFailedFuture(new IllegalArgumentException("waypoint index exceeds routeSegments count, fromIndex:" + fromIndex + ", toIndex:" + toIndex + ", count:" + segments.size()));
    }

    @Override
    public ListenableFuture<Void> deactivateRoute(final Route2 route) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        // A route that is not active needs nothing, so it finishes at once with null.
        if (route.entity.status != RouteEntity.RouteStatus.ACTIVE) {
            return Futures.immediateFuture(null);
        }
        final SettableFuture<Void> future = SettableFuture.create();
        // Captured at call time, so only a sync already running delays this chain, not one started
        // later.
        final SettableFuture<Void> previousFuture = syncFuture;
        // Runs whether the sync succeeded or failed. The returned future is completed by
        // ActiveRouteCheckFunction at the end of the chain, or fails when the chain fails.
        BooleanFutureCallback<Void> syncCallback = new BooleanFutureCallback<Void>() {
            @Override
            public void onResult(boolean isSuccess) {
                // After the sync, the route is matched against the main routes and marked modified
                // and dirty. Its status is then set to INACTIVE through setStatus at position 0
                // and stored.
                Futures.addCallback(Futures.transformAsync(Futures.transformAsync(routeStorage.getMainRoutes(), new RouteReuseFunction(RoutePlanner.this, route), directExecutor()), new AsyncFunction<Route2, Route2>() {
                    @NonNull
                    @Override
                    public ListenableFuture<Route2> apply(@Nullable Route2 input) {
                        input.getEntity().isModifiedLocally = true;
                        input.dirty = true;
                        return Futures.transformAsync(updateRouteStatus(input, RouteEntity.RouteStatus.INACTIVE, true), new ActiveRouteCheckFunction(future), directExecutor());
                    }
                }, directExecutor()), new FutureCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object result) {
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        future.setException(t);
                    }
                }, directExecutor());
            }
        };
        // Runs on the direct executor, either at once if the sync is done or on the thread that
        // completes it.
        Futures.addCallback(previousFuture, syncCallback, directExecutor());
        return future;
    }

    /**
     * A route is listed among the recent ones while its use frequency is above zero
     * (RouteRepository2.NON_EMPTY_FILTER); the update refreshes the route lists.
     */
    @Override
    public ListenableFuture<Route2> setRecent(Route2 route, boolean recent) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        // Example: a frequency of 5 stays 5 and 0 becomes 1 when recent is true; any value becomes
        // 0 when recent is false.
        route.entity.useFrequency = recent ? Math.max(route.entity.useFrequency, 1) : 0;
        route.dirty = true;
        return routeStorage.updateRoute(route);
    }

    @Override
    public boolean isSyncing() {
        // Reads the in-flight counter that syncRoute increments before it starts and decrements in
        // its completion callback.
        return syncCount.get() > 0;
    }

    @Override
    public ListenableFuture<Route2> activateRoute(final Route2 route, final boolean stored) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        if (!route.isCalculated()) {
            return Futures.immediateFailedFuture(new ApiException(ErrorCode2.INVALID_ROUTE_STATE, "route must be calculated first"));
        }
        if (route.entity.status == RouteEntity.RouteStatus.ACTIVE) {
            return Futures.immediateFuture(route);
        }
        final ListenableFuture<Route2> routeFuture = getRouteFuture();
        ListenableFuture<Void> future = Futures.transformAsync(routeFuture, new StoreRouteFunction(this), directExecutor());
        // prepareRoute runs on both branches. If there is no active route, the holder fails with
        // NO_ACTIVE_ROUTE_FOUND, and the new route is still prepared.
        return FutureChains.chainAsyncWithExecutor(future, new AsyncFunction<Void, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@Nullable Void input) {
                return prepareRoute(route, stored);
            }
        }, new AsyncFunction<Throwable, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@NonNull Throwable input) {
                return prepareRoute(route, stored);
            }
        }, directExecutor());
    }

    /**
     * Matches the route against the stored main routes with RouteReuseFunction, then hands the
     * match to PrepareRouteFunction together with the stored flag.
     */
    public ListenableFuture<Route2> prepareRoute(Route2 route, boolean stored) {
        return Futures.transformAsync(Futures.transformAsync(routeStorage.getMainRoutes(), new RouteReuseFunction(this, route), directExecutor()), new PrepareRouteFunction(this, route, stored), directExecutor());
    }

    @Override
    public ListenableFuture<List<Route>> getRoutes(Route2 route, boolean waypointsChanged) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> segments = route.segments;
        if (segments == null || segments.size() < 2) {
            return Futures.immediateFailedFuture(new ApiException(ErrorCode2.INVALID_ROUTE, "Invalid number of routeSegments"));
        }
        ListenableFuture<Route2> routeFuture = routingEngine.recalculateFromFirstPending(route, waypointsChanged);
        return Futures.transform(routeFuture, new Function<Route2, List<Route>>() {
            @Override
            public List<Route> apply(@NonNull Route2 route) {
                List<Route> result = new ArrayList<Route>();
                for (RouteSegment leg : route.segments) {
                    Route legRoute = leg.route;
                    if (legRoute != null) {
                        result.add(legRoute);
                    }
                }
                return result;
            }
        }, directExecutor());
    }

    @Override
    public ListenableFuture<Route2> clearViaPoints(Route2 route, int segmentIndex) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> legs = route.segments;
        if (segmentIndex < 0 || segmentIndex >= legs.size()) {
            return Futures.immediateFailedFuture(new ArrayIndexOutOfBoundsException("route segment index out of bounds"));
        }
        RouteSegment routeLeg = legs.get(segmentIndex);

        List<RouteSegment> subSegments = routeLeg.subSegments;
        if (subSegments != null) {
            subSegments.clear();
        }
        route.dirty = true;
        return Futures.immediateFuture(route);
    }

    @Override
    public ListenableFuture<Route2> changeTransportMode(Route2 route, int waypointIndex, final TransportMode transportMode) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> segments = route.segments;

        if (waypointIndex < 0 || waypointIndex >= segments.size()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypoint index exceeds routeSegments count, index:" + waypointIndex + ", count:" + segments.size()));
        }
        RouteOptions options = segments.get(waypointIndex).options;
        if (options != null && options.getTransportMode() != transportMode) {
            // New options are built from the other segments for the requested mode. Only this
            // segment's route is cleared, so only its leg is calculated again.
            RouteOptions newOptions = buildRouteOptions(transportMode, segments);

            List<RouteSegment> legs = route.segments;
            if (waypointIndex >= 0 && waypointIndex < legs.size()) {
                legs.get(waypointIndex).options = newOptions;
                legs.get(waypointIndex).route = null;
                route.getEntity().isModifiedLocally = true;
                route.dirty = true;
                return Futures.immediateFuture(route);
            }
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypoint index exceeds routeSegments count, index:" + waypointIndex + ", count:" + legs.size()));
        } else {
            return Futures.immediateFuture(route);
        }
    }

    /**
     * Scans the segments after the origin and uses the first one already travelling in the
     * requested mode: its transport allowances are copied into fresh options and the scan stops.
     */
    public RouteOptions buildRouteOptions(TransportMode transportMode, List<RouteSegment> segments) {
        boolean useFerries = true;
        RouteOptions routeOptions = null;
        for (int i = 1, n = segments.size(); i < n; i++) {

            final RouteSegment leg = segments.get(i);
            final RouteOptions options = leg.options;
            if (leg.getTransportMode() == transportMode) {
                routeOptions = new RouteOptions();
                RouteOptionsUtil.copyTransportAllowances(options, routeOptions, transportMode);
                break;
            }

            // Ferries are allowed only if every segment scanned before a match allowed them.
            // Example: segment 1 forbids ferries and no segment uses the mode, so the new options
            // have ferries off. With only the origin, the loop is skipped and ferries stay
            // allowed.
            if (!options.areFerriesAllowed()) {
                useFerries = false;
            }
        }
        if (routeOptions == null) {
            routeOptions = new RouteOptions();
            routeOptions.setFerriesAllowed(useFerries);
        }
        // Car options also allow dirt roads, whether they were copied or newly built.
        if (transportMode == TransportMode.CAR) {
            routeOptions.setDirtRoadsAllowed(true);
        }
        routeOptions.setTransportMode(transportMode);
        return routeOptions;
    }

    @Override
    public ListenableFuture<Route2> setViaPointStatus(Route2 route, int segmentIndex, int viaPointIndex, ConnectionStatus status) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        if (status == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("status must not be null"));
        }
        final List<RouteSegment> segments = route.segments;
        if (segmentIndex < 0 || segmentIndex >= segments.size()) {
            return Futures.immediateFailedFuture(new ArrayIndexOutOfBoundsException("route segment index out of bounds"));
        }
        final RouteSegment routeLeg = segments.get(segmentIndex);
        final List<RouteSegment> subSegments = routeLeg.subSegments;
        if (subSegments == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("no via point found in this segment"));
        }
        if (viaPointIndex < 0 || viaPointIndex >= subSegments.size()) {
            return Futures.immediateFailedFuture(new ArrayIndexOutOfBoundsException("via point index is out if bounds " + viaPointIndex + " out of " + subSegments.size()));
        }

        final RouteSegment viaPoint = subSegments.get(viaPointIndex);

        // Stores the route only when the status really changes; otherwise the route comes back at
        // once.
        if (viaPoint.status != status) {
            viaPoint.setStatus(status, true);
            return recalculateRoute(route, route.getEntity());
        }
        return Futures.immediateFuture(route);
    }

    @Override
    public ListenableFuture<Route2> refreshCarSegments(final Route2 route) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        return Futures.transformAsync(carSource.getCurrent(), new AsyncFunction<Car, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@Nullable final Car input) {
                for (final RouteSegment leg : route.segments) {
                    if (!leg.isCar()) {
                        continue;
                    }
                    // A null car key fails the returned future, because the exception is thrown
                    // inside transformAsync.
                    String carKey = input.getCarKey();
                    Preconditions.checkNotNull(carKey, "carId  must not be null");
                    // car segments already pointing at the current car need no refresh
                    if (leg.destination.getType() == Place2.PlaceType.CAR && carKey.equals(leg.destination.value.getEntityKey())) {
                        continue;
                    }
                    // Returns after the first car segment that needs a refresh, so each call
                    // refreshes at most one segment before DestinationSaveFunction saves it with
                    // the route.
                    return Futures.transformAsync(refreshSegment(leg), new DestinationSaveFunction(RoutePlanner.this, route), directExecutor());
                }
                return Futures.immediateFuture(route);
            }
        }, directExecutor());
    }

    @Override
    public ListenableFuture<Route2> setSegmentStatus(Route2 route, int segmentIndex, ConnectionStatus status) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> segments = route.segments;
        if (segmentIndex < 0 || segmentIndex >= segments.size()) {
            return Futures.immediateFailedFuture(new ArrayIndexOutOfBoundsException("route segment index out of bounds"));
        }
        RouteSegment route1 = segments.get(segmentIndex);
        if (route1.status != status) {
            route1.setStatus(status, true);
            return recalculateRoute(route, route.getEntity());
        }
        return Futures.immediateFuture(route);
    }

    @Override
    public synchronized ListenableFuture<Route2> getRouteFuture() {
        return routeHolder.getFuture();
    }

    @Override
    public ListenableFuture<Route2> reloadRouteAddresses(final Route2 route) {
        // Needs a calculated route; the destination place of each segment, in order, is sent off
        // to be resolved.
        if (!route.isCalculated()) {
            return Futures.immediateFailedFuture(new ApiException(ErrorCode2.INVALID_ROUTE_STATE, "Route is not calculated"));
        }
        final List<RouteSegment> legs = route.segments;
        List<PlaceEntity> places = new ArrayList<>();
        for (RouteElement element : legs) {
            places.add(element.getDestination().value);
        }
        final ListenableFuture<List<PlaceEntity>> loadFuture = routeStorage.resolveWaypoints(places);
        ListenableFuture<Route2> savedFuture = Futures.transformAsync(loadFuture, new AsyncFunction<List<PlaceEntity>, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@NonNull List<PlaceEntity> input) {
                // Resolved places are matched to segments by position, so the result must keep the
                // request's order and be no longer than the segment list. Each place replaces the
                // destination with a new place object, and the dirty flag is then cleared.
                for (int i = 0; i < input.size(); i++) {
                    final PlaceEntity entity = input.get(i);
                    legs.get(i).destination = PlaceFactory.createPlace(entity);
                }
                route.dirty = false;
                return Futures.immediateFuture(route);
            }
        }, directExecutor());
        return Futures.transformAsync(savedFuture, new AsyncFunction<Route2, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@Nullable Route2 input) {
                // The refreshed route is matched against the main routes, and the result goes
                // through DeactivateRouteFunction.
                return Futures.transform(Futures.transformAsync(routeStorage.getMainRoutes(), new RouteReuseFunction(RoutePlanner.this, input), directExecutor()), new DeactivateRouteFunction(RoutePlanner.this), directExecutor());
            }
        }, directExecutor());
    }

    @Override
    public ListenableFuture<Route2> setDepartureTime(Route2 route, long startTime) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        // Needs at least one segment: with an empty list, get(0) throws at once instead of
        // returning a failed future.
        RouteEntity entity = route.entity;
        entity.departureTime = startTime;
        // The origin starts and ends at the departure time, and the engine recalculates the
        // waypoints from index 0.
        route.segments.get(0).startTime = startTime;
        route.segments.get(0).endTime = startTime;
        route.dirty = true;
        return routingEngine.recalculateWaypoints(route, 0);
    }

    @Override
    public ListenableFuture<Route2> addWaypoint(final Route2 route, PlaceEntity waypointDestination, final RouteOptions options, final int offsetFromLast) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        if (waypointDestination == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypointDestination must not be null"));
        }
        // The display name is copied into name before the remaining checks, so this change stays
        // even if a later check fails.
        waypointDestination.name = waypointDestination.getDisplayName();

        if (options == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("options must not be null"));
        }
        if (options.getTransportMode() == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("Transportation mode must not be null"));
        }
        final List<RouteSegment> legs = route.segments;
        if (legs.isEmpty()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("Route doesn't have origin"));
        }
        if (offsetFromLast < 0 || offsetFromLast > legs.size()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypoint offset exceeds routeSegments count, offset:" + offsetFromLast + ", count:" + legs.size()));
        }
        // Only the mode is taken from the given options; the allowances come from
        // buildRouteOptions over the existing segments.
        final RouteOptions legOptions = buildRouteOptions(options.getTransportMode(), legs);
        return Futures.transformAsync(routeStorage.resolveWaypoint(waypointDestination), new AsyncFunction<PlaceEntity, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@Nullable PlaceEntity input) {
                RouteSegment leg = new RouteSegment(PlaceFactory.createPlace(input), legOptions, false, -1, -1, -1);
                // The position is computed once the place is resolved, from the list size at that
                // time. The new segment is created active.
                leg.index = legs.size() - offsetFromLast;
                leg.setStatus(ConnectionStatus.ACTIVE, true);
                legs.add(legs.size() - offsetFromLast, leg);
                route.getEntity();
                route.dirty = true;
                return Futures.immediateFuture(route);
            }
        }, directExecutor());
    }

    @Override
    public ListenableFuture<Route2> applyTransportModes(@NonNull final Route2 route, final Map<TransportMode, RouteOptions> transportModeMap) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        final List<RouteSegment> segments = route.segments;
        // Options are updated for the segments Route2.getSegments returns, skipping the first.
        // Each gets the allowances stored in the map under its current mode.
        final List<RouteSegment> filtered = Route2.getSegments(segments);
        for (int i = 1, n = filtered.size(); i < n; i++) {
            RouteSegment routeLeg = filtered.get(i);
            final TransportMode transportMode = routeLeg.getTransportMode();
            final RouteOptions routeOptions = transportModeMap.get(transportMode);
            RouteOptionsUtil.copyTransportAllowances(routeOptions, routeLeg.options, transportMode);
        }
        // All computed routes are cleared, the origin's included, so the whole route is calculated
        // again.
        clearSegmentsFrom(segments, 0);
        route.dirty = true;
        return Futures.immediateFuture(route);
    }

    @Override
    public ListenableFuture<Route2> finalizeRoute(@NonNull Route2 route) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> segments = route.segments;
        List<ListenableFuture<Void>> refreshFutures = new ArrayList<>();
        for (RouteSegment leg : segments) {
            if (!leg.isCar() && !leg.isUserLocation()) {
                continue;
            }
            refreshFutures.add(refreshSegment(leg));
        }
        // The flags are set right away, before any refresh finishes.
        route.getEntity().isModifiedLocally = true;
        route.dirty = true;
        // successfulAsList does not fail when a single refresh fails, so the result is always the
        // route passed in once all refreshes have ended.
        ListenableFuture<List<Void>> allFuture = Futures.successfulAsList(refreshFutures);
        return Futures.transform(Futures.transform(allFuture, new NullFunction(), directExecutor()), new ConstantFunction(route), directExecutor());
    }

    /**
     * With active set, the status is written through setStatus at position 0. Otherwise it is
     * set on the entity alone. The store result then goes to RouteStateFunction.
     */
    public ListenableFuture<Route2> updateRouteStatus(final Route2 route, final RouteEntity.RouteStatus status, boolean active) {
        if (active) {
            route.setStatus(status, 0);
        } else {
            route.entity.setStatus(status);
        }
        return Futures.transformAsync(routeStorage.updateRoute(route), new RouteStateFunction(this, status, route), directExecutor());
    }

    @Override
    public ListenableFuture<SyncResult> syncRoute(final boolean forceActive) {
        syncCount.incrementAndGet();
        EventBus.INSTANCE.post(EventType.ROUTES_SYNC_STARTED);
        // A new future is made only when the previous one is done. If two syncs overlap, the
        // second reuses the first one's future, and it completes when either sync finishes.
        if (syncFuture.isDone()) {
            syncFuture = SettableFuture.create();
        }
        ListenableFuture<SyncResult> storeFuture = Futures.transformAsync(routeStorage.sync(), new AsyncFunction<SyncResult, SyncResult>() {
            @NonNull
            @Override
            public ListenableFuture<SyncResult> apply(@Nullable SyncResult input) {
                // Stops after the repository sync when the result is null, or when it has no
                // changes and forceActive is false, since && binds before ||. Otherwise the routes
                // are reloaded, their places go through ReloadPlacesFunction, and then
                // RouteResultFunction2 runs with the sync result.
                return input == null || !forceActive && !input.hasChanges() ? Futures.immediateFuture(input) : Futures.transformAsync(Futures.transformAsync(routeStorage.refreshRoutes(), new ReloadPlacesFunction(RoutePlanner.this), directExecutor()), new RouteResultFunction2(RoutePlanner.this, input), directExecutor());
            }
        }, directExecutor());
        // Runs on success and on failure, so the counter, the finish event and syncFuture are
        // always settled.
        Futures.addCallback(storeFuture, new BooleanFutureCallback<SyncResult>() {
            @Override
            public void onResult(boolean isSuccess) {
                EventBus.INSTANCE.post(EventType.ROUTES_SYNC_FINISHED);
                syncCount.decrementAndGet();
                syncFuture.set(null);
                lastSyncTime.set(System.currentTimeMillis());
            }
        }, directExecutor());
        return storeFuture;
    }

    /**
     * No routing engine call is made here. The stored main route with the same priority is found,
     * its id is copied into the entity when present, and the route is written to the repository.
     */
    public final ListenableFuture<Route2> recalculateRoute(final Route2 route, final RouteEntity entity) {
        final Integer priority = entity.priority.get();
        return Futures.transformAsync(Futures.transform(routeStorage.getMainRoutes(), new RouteFindFunction(this, priority), directExecutor()), new AsyncFunction<Route2, Route2>() {
            @NonNull
            @Override
            public ListenableFuture<Route2> apply(@Nullable Route2 input) {
                if (input.getEntity().id.isPresent()) {
                    entity.setId(input.getEntity().id.get());
                }
                return routeStorage.updateRoute(route);
            }
        }, directExecutor());
    }

    @Override
    public ListenableFuture<Route2> deactivateWaypoint(final Route2 route, int waypointIndex) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        final List<RouteSegment> segments = route.segments;
        if (waypointIndex < 0 || waypointIndex >= segments.size()) {
            return Futures.immediateFailedFuture(new ArrayIndexOutOfBoundsException("route segment index out of bounds"));
        }
        RouteSegment routeLeg = segments.get(waypointIndex);
        // An already inactive segment gives back the route as it is, without marking it dirty.
        if (routeLeg.status != ConnectionStatus.INACTIVE) {
            route.dirty = true;
            routeLeg.setStatus(ConnectionStatus.INACTIVE, true);
            final RouteEntity entity = route.getEntity();
            // Past the origin, the change is stored through recalculateRoute; for the origin, the
            // route is only marked and returned.
            if (waypointIndex > 0) {
                return recalculateRoute(route, entity);
            } else {
                if (route.getEntity().id.isPresent()) {
                    entity.setId(route.getEntity().id.get());
                }
                return Futures.immediateFuture(route);
            }
        } else {
            return Futures.immediateFuture(route);
        }
    }

    @Override
    public ListenableFuture<Route2> removeWaypoint(Route2 route, int waypointIndex) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        }
        List<RouteSegment> legs = route.segments;
        if (waypointIndex < 0 || waypointIndex >= legs.size()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypoint index exceeds routeSegments count, index:" + waypointIndex + ", count:" + legs.size()));
        }
        // Carries the removed segment's end time to the next one. With 3 segments, removing 1
        // gives segment 2 that end time. Removing the last one, nextIndex is min(3, 2) = 2, which
        // is not greater than 2, so nothing is carried.
        int nextIndex = Math.min(waypointIndex + 1, legs.size() - 1);
        if (nextIndex > waypointIndex) {
            legs.get(nextIndex).endTime = legs.get(waypointIndex).endTime;
        }
        legs.remove(waypointIndex);
        // Clears routes from the removed position onward, because the segment that moves into it
        // has a new predecessor.
        clearSegmentsFrom(legs, waypointIndex);
        reindexSegments(legs);
        route.getEntity();
        route.dirty = true;
        return Futures.immediateFuture(route);
    }

    @Override
    public ListenableFuture<Route2> setOrigin(Route2 route, PlaceEntity originPlace) {
        if (originPlace == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("originPlace must not be null"));
        }
        originPlace.name = originPlace.getDisplayName();
        List<RouteSegment> legs = route.segments;
        if (!legs.isEmpty()) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("Route already has origin"));
        }
        RouteOptions options = new RouteOptions();
        // The origin gets default options, index 0, and start and end times taken from two
        // separate clock reads, then it is set inactive.
        RouteSegment leg = new RouteSegment(PlaceFactory.createPlace(originPlace), options, false, 0, System.currentTimeMillis(), System.currentTimeMillis());
        legs.add(leg);
        leg.setStatus(ConnectionStatus.INACTIVE, true);
        return Futures.immediateFuture(route);
    }


    /**
     * Resolves routeHolder at most once; later calls return early while its pending flag stays
     * set.
     */
    public final synchronized void publishActiveRoute() {
        ResettableFuture<Route2> holder = this.routeHolder;
        boolean alreadyResolved;
        // the holder is resolved only once until it is reset
        synchronized (holder) {
            // The flag is read and set together under the holder's lock, so only one caller goes
            // on to resolve the holder.
            alreadyResolved = holder.pending;
            holder.pending = true;
        }
        if (alreadyResolved) {
            return;
        }

        Route2 route = activeRoute;
        if (route != null) {
            // Holds the active route, or fails with NO_ACTIVE_ROUTE_FOUND when none is set.
            // activateRoute continues on that failure.
            routeHolder.setValue(route);
        } else {
            routeHolder.setFailure(new ApiException(ErrorCode2.NO_ACTIVE_ROUTE_FOUND, "No active route found"));
        }
    }

    /**
     * The old address is captured before the resolver fetches a new one for the place, with the
     * car source passed to it.
     */
    public final ListenableFuture<Void> refreshSegment(final RouteSegment leg) {
        final PlaceEntity oldPlace = leg.destination.value;
        final Location2 location = oldPlace.location;
        final Address2 address = location != null ? location.address : null;
        return Futures.transformAsync(addressResolver.updateAddress(oldPlace, carSource), new AsyncFunction<PlaceEntity, Void>() {
            @Nullable
            @Override
            public ListenableFuture<Void> apply(@Nullable PlaceEntity input) {
                // Formats both the old and the new address, then saves the updated place through
                // the favorites store and maps the result to null.
                AddressFormatter.formatAddress(address);
                AddressFormatter.formatAddress(input.location.address);
                return FutureChains.transformToNull(store.updatePlace(input));
            }
        }, directExecutor());
    }

    /**
     * A non-null route with nothing to calculate is deactivated and then passed to
     * NoActiveRouteFunction, and activeRoute stays as it was. Any other route, null included,
     * becomes the active route and is published.
     */
    public void onActiveRouteChanged(Route2 route) {
        if (route != null && canSkipCalculation(route, route.getElements())) {
            Futures.transformAsync(deactivateRoute(route), new NoActiveRouteFunction(this), directExecutor());
        } else {
            activeRoute = route;
            publishActiveRoute();
        }
    }
}
