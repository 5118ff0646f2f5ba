/*
 * Turns stored route entities into Route2 models and keeps three shared list futures (main, extra,
 * secondary) that are swapped and completed across calls. Reads start at
 * repository.fetchSummaries, go through toRouteFutures and wrapEntity, and end in entityWrapper,
 * which joins each entity with the saved places from waypointStore. Writes bridge the data store's
 * callback API into SettableFutures; updateRoute then runs refreshRoutes, which reuses any shared
 * future still pending. Waypoints get an address, by reverse geocoding if it is incomplete, and
 * are then matched to saved places by placeId or registered as new. Every step chains on
 * directExecutor, so each continuation runs on the thread that completed the future before it.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.entity.factory.RouteCopier;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import app.entity.model.RouteEntity;
import app.geo.future.ConstantAsyncFunction;
import app.geo.future.NullFunction;
import app.geo.util.SortOrder;
import app.repository.init.SyncResult;
import app.result.FutureListener;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.Place2;
import address.format.AddressFormatter;
import places.category.FindByKeyFunction;
import places.category.ListItemCallback;
import places.category.SingleItemCallback;
import places.util.PlaceComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RouteRepository2 implements RouteRepository {
    /**
     * Log tag used only by the failure branch of refreshRoutes.
     */
    public static final String TAG = "l2";

    public final Repository repository;
    public final FavoritesApi waypointStore;
    public final AddressUtils addressUtils;

    /**
     * refreshRoutes sorts fetched summaries in place with this comparator before wrapping them, so
     * the main list follows its order; loadRoutes does not sort.
     */
    public final PlaceComparators.IdComparator<RouteEntity> routeSorter = new PlaceComparators.IdComparator<>(SortOrder.DESCENDING);

    public final RouteSyncer syncer;

    /**
     * These three fields stay null until the first refreshRoutes, or until updateRoute for
     * extraRoutes. They are read and replaced under the lock on this, while the getters return
     * them unlocked and as they are.
     */
    public SettableFuture<List<Route2>> mainRoutes;
    public SettableFuture<List<Route2>> extraRoutes;
    public SettableFuture<List<Route2>> secondaryRoutes;

    /**
     * Null-safe; a null entity never passes.
     */
    public static final Predicate<RouteEntity> FAVORITE_FILTER = new Predicate<RouteEntity>() {
        @Override
        public boolean apply(RouteEntity routeEntity) {
            return routeEntity != null && routeEntity.favorite;
        }
    };

    /**
     * Passes only non-null entities whose status is exactly ACTIVE.
     */
    public static final Predicate<RouteEntity> ACTIVE_FILTER = new Predicate<RouteEntity>() {
        @Override
        public boolean apply(RouteEntity routeEntity) {
            return routeEntity != null && routeEntity.status == RouteEntity.RouteStatus.ACTIVE;
        }
    };

    /**
     * An entity passes only if it has at least one connection and a useFrequency of 1 or more; a
     * null connections list or a useFrequency of 0 rejects it.
     */
    public static final Predicate<RouteEntity> NON_EMPTY_FILTER = new Predicate<RouteEntity>() {
        @Override
        public boolean apply(RouteEntity routeEntity) {
            return (routeEntity != null
                    && routeEntity.connections != null && !routeEntity.connections.isEmpty()
                    && routeEntity.useFrequency > 0);
        }
    };

    /**
     * Picks the routes whose entities match the filter; both lists must be index-aligned.
     */
    public static List filterRoutes(RouteRepository2 manager, List routeEntities, List routeFutures,
                                     Predicate routeFilter) {
        // Entity i must correspond to future i, because each filtered entity is mapped back to its
        // Route2 by position.
        if (routeEntities.size() != routeFutures.size()) {
            throw new IllegalArgumentException("Routes list doesn't match");
        }
        List<RouteEntity> filteredRoutes = Lists.newArrayList(
                Iterables.filter((List<RouteEntity>) routeEntities, (Predicate<RouteEntity>) routeFilter));
        ArrayList mainRoutes = new ArrayList();

        for (RouteEntity routeEntity : filteredRoutes) {
            // indexOf uses equals, so entities that are equal to each other all resolve to the
            // first matching index.
            int index = routeEntities.indexOf(routeEntity);
            Route2 mainRoute = (Route2) routeFutures.get(index);
            // Entries may be null when a wrap failed under toRouteFutures, and those are dropped.
            // For example, entities [A,B,C], routes [ra,null,rc] and a filter passing A and B give
            // [ra].
            if (mainRoute != null) {
                mainRoutes.add(mainRoute);
            }
        }
        return mainRoutes;
    }

    public RouteRepository2(Repository repository, FavoritesApi waypointStore, AddressUtils addressUtils) {
        this.repository = repository;
        this.waypointStore = waypointStore;
        this.addressUtils = addressUtils;
        // The syncer shares this repository and place store, so sync reads and writes the same
        // data.
        this.syncer = new RouteSyncer(repository, waypointStore);
    }

    /**
     * Wraps a route entity into a route model.
     */
    public AsyncFunction<RouteEntity, Route2> entityWrapper = new AsyncFunction<RouteEntity, Route2>() {
        @Override
        public ListenableFuture<Route2> apply(RouteEntity input) {
            RouteEntity entity = input;
            // Each wrap fetches every saved place again. It keeps those that RouteFilterFunction
            // matches against this entity's route names, then hands that list to the options
            // builder, which produces the Route2.
            final List<String> routeNames = RouteNameExtractor.routeNames(entity);
            final RouteOptionsBuilder optionsBuilder = new RouteOptionsBuilder(RouteRepository2.this,
                    entity);
            return Futures.transformAsync(Futures.transform(waypointStore.getAllPlacesFuture(),
                    new RouteFilterFunction(RouteRepository2.this, routeNames, true), MoreExecutors.directExecutor()),
                    optionsBuilder, MoreExecutors.directExecutor());
        }
    };

    @Override
    public ListenableFuture<PlaceEntity> resolveWaypoint(final PlaceEntity waypointPlace) {
        // A null place fails the returned future instead of throwing.
        if (waypointPlace == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypointPlace must not be null"));
        } else {
            Location2 location = waypointPlace.location;
            if (location == null) {
                // The empty location is written back, so the caller's place is changed even when
                // the geocoding later fails.
                location = RouteCopier.createEmpty();
                waypointPlace.location = location;
            }

            Address2 address = location.address;
            final ListenableFuture addressFuture;
            // The stored address is reused only when both country and countryCode are non-empty;
            // otherwise the position is reverse geocoded.
            if (address != null && !Strings.isNullOrEmpty(address.country) && !Strings.isNullOrEmpty(address.countryCode)) {
                addressFuture = Futures.immediateFuture(address);
            } else {
                addressFuture = this.addressUtils.reverseGeocode(location.position);
            }

            return Futures.transformAsync(addressFuture, new AsyncFunction<Address2, PlaceEntity>() {
                @Override
                public ListenableFuture<PlaceEntity> apply(Address2 address) {
                    // A null geocoding result leaves the old address in place, but resolution
                    // still goes on.
                    if (address != null) {
                        address.text = AddressFormatter.formatAddress(address);
                        waypointPlace.location.address = address;
                    }

                    return RouteRepository2.this.resolveWaypointPlace(waypointPlace);
                }
            }, MoreExecutors.directExecutor());
        }
    }

    @Override
    public ListenableFuture<List<Route2>> getMainRoutes() {
        // Can be null before the first refresh, or a future still pending during one.
        return mainRoutes;
    }

    @Override
    public ListenableFuture<List<Route2>> getExtraRoutes() {
        return extraRoutes;
    }

    @Override
    public ListenableFuture<List<Route2>> getSecondaryRoutes() {
        return secondaryRoutes;
    }

    @Override
    public ListenableFuture<List<Route2>> loadRoutes() {
        // Unlike refreshRoutes, this neither sorts nor touches the shared futures; each call gives
        // an independent list.
        return Futures.transformAsync(repository.fetchSummaries(), new AsyncFunction<List<RouteEntity>, List<Route2>>() {
            @Override
            public ListenableFuture<List<Route2>> apply(List<RouteEntity> routeEntities) {
                return RouteRepository2.toRouteFutures(RouteRepository2.this, routeEntities);
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<Route2> getRouteById(String id) {
        SettableFuture<RouteEntity> routeFuture = SettableFuture.create();
        // SingleItemCallback completes routeFuture; a null entity then fails in wrapEntity.
        repository.getDataStore().retrieveById(RouteEntity.class, id, new SingleItemCallback(true, routeFuture));
        return Futures.transformAsync(routeFuture, new AsyncFunction<RouteEntity, Route2>() {
            @Override
            public ListenableFuture<Route2> apply(RouteEntity input) {
                return wrapEntity(input);
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<Route2> createRoute() {
        // The new entity is only wrapped and is not registered with the data store.
        return wrapEntity(new RouteEntity());
    }

    @Override
    public ListenableFuture<Route2> updateRoute(final Route2 route) {
        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        } else {
            final RouteEntity entity = route.getEntity();
            String message = "--- Update route:" + route.hashCode() + " " + entity.priority + " " + entity.id;

            // A pending extraRoutes is swapped in before the update when no refresh is in flight.
            // refreshRoutes keeps a pending future instead of replacing it.
            final SettableFuture<List<Route2>> pendingExtra;
            // When no refresh is running, extraRoutes is replaced by a fresh pending future. The
            // refreshRoutes started after the update then finds it not done and keeps it, so this
            // call can fail it. During a running refresh nothing is swapped.
            synchronized (this) {
                if (mainRoutes == null || mainRoutes.isDone()) {
                    extraRoutes = SettableFuture.create();
                    pendingExtra = extraRoutes;
                } else {
                    pendingExtra = null;
                }
            }
            Preconditions.checkNotNull(entity, "Route must not be null");
            SettableFuture<RouteEntity> updateFuture = SettableFuture.create();
            // FutureListener bridges the data store callback into updateFuture.
            repository.getDataStore().update(entity, new FutureListener(updateFuture));
            ListenableFuture<Route2> result = Futures.transformAsync(updateFuture,
                    new AsyncFunction<RouteEntity, Route2>() {
                @Override
                public ListenableFuture<Route2> apply(RouteEntity updatedEntity) {
                    // Identity check: the store must hand back the very instance that was updated.
                    // Otherwise the exception thrown here becomes the failure of the returned
                    // future.
                    if (updatedEntity != route.getEntity()) {
                        throw new RuntimeException("Update returned different entity");
                    } else {
                        // The result waits for all three shared lists to finish refreshing before
                        // it yields, through ConstantAsyncFunction built with the route.
                        ListenableFuture<Void> listener = RouteRepository2.this.refreshRoutes();
                        return Futures.transformAsync(listener, new ConstantAsyncFunction(route), MoreExecutors.directExecutor());
                    }
                }
            }, MoreExecutors.directExecutor());
            // Only a future swapped in by this call is failed here; on success it is left for the
            // refresh to complete.
            if (pendingExtra != null) {
                Futures.addCallback(result, new FutureCallback<Route2>() {
                    @Override
                    public void onSuccess(Route2 updated) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        pendingExtra.setException(t);
                    }
                }, MoreExecutors.directExecutor());
            }
            return result;
        }
    }

    @Override
    public ListenableFuture<SyncResult> sync() {
        // Three stages run in order: fetch summaries, InactiveRouteRemover, then
        // ModifiedRoutesLoader. syncer.repository is the repository passed to the constructor.
        return Futures.transformAsync(Futures.transformAsync(Futures.transformAsync(syncer.repository.fetchSummaries(),
                new InactiveRouteRemover(syncer), MoreExecutors.directExecutor()),
                new ModifiedRoutesLoader(syncer), MoreExecutors.directExecutor()),
                new AsyncFunction<RouteSyncer.CachedRouteResult, SyncResult>() {
                    @Override
                    public ListenableFuture<SyncResult> apply(RouteSyncer.CachedRouteResult syncResult) {
                        // Only a cached result fetches the summaries again, runs them through
                        // RouteSortFunction, and then through RefreshFunction along with this
                        // result. An uncached result is returned as it is.
                        if (syncResult.cached) {
                            ListenableFuture<SyncResult> remainingRoutes =
                                    Futures.transformAsync(Futures.transformAsync(
                                            RouteRepository2.this.repository.fetchSummaries(),
                                            new RouteSortFunction(RouteRepository2.this),
                                            MoreExecutors.directExecutor()),
                                            new RefreshFunction(RouteRepository2.this, syncResult),
                                            MoreExecutors.directExecutor());
                            return remainingRoutes;
                        } else {
                            return Futures.immediateFuture(syncResult);
                        }
                    }
                }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<PlaceEntity> resolveWaypointPlace(final PlaceEntity waypointPlace) {
        if (waypointPlace == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("waypointPlace must not be null"));
        } else {
            // Without a placeId no match is possible, so the place is registered directly and the
            // store is not read.
            if(waypointPlace.placeId == null) {
                return waypointStore.registerPlace(waypointPlace);
            }
            return Futures.transformAsync(waypointStore.getAllPlacesFuture(), new AsyncFunction<List<PlaceEntity>, PlaceEntity>() {
                @Override
                public ListenableFuture<PlaceEntity> apply(List<PlaceEntity> savedPlaces) {
                    if (savedPlaces != null) {
                        Iterator placeIterator = savedPlaces.iterator();

                        while (placeIterator.hasNext()) {
                            PlaceEntity savedPlace = (PlaceEntity) placeIterator.next();
                            // The first saved place with an equal placeId decides the outcome; the
                            // ones after it are not checked.
                            if (savedPlace.placeId != null && savedPlace.placeId.equals(waypointPlace.placeId)) {
                                // Saved places of other categories are returned unchanged, and the
                                // waypoint's name and location are dropped.
                                if (savedPlace.category != Place2.PlaceType.CAR &&
                                        savedPlace.category != Place2.PlaceType.USER_LOCATION) {
                                    return Futures.immediateFuture(savedPlace);
                                } else {
                                    savedPlace.name = waypointPlace.getDisplayName();
                                    savedPlace.locationTitle = waypointPlace.locationTitle;
                                    // The location is assigned by reference, so the saved place
                                    // and the waypoint share one Location2 object afterwards.
                                    savedPlace.location = waypointPlace.location;

                                    return RouteRepository2.this.waypointStore.updatePlace(savedPlace);
                                }
                            }
                        }
                    }

                    // Reached when the list is null or no placeId matches.
                    return RouteRepository2.this.waypointStore.registerPlace(waypointPlace);
                }
            }, MoreExecutors.directExecutor());
        }
    }

    @Override
    public ListenableFuture<List<PlaceEntity>> resolveWaypoints(List<PlaceEntity> savedPlaces) {
        List futures = new ArrayList();
        // A null list throws here, synchronously. An empty list gives an already completed empty
        // list.
        Iterator placeIterator = savedPlaces.iterator();

        while (placeIterator.hasNext()) {
            PlaceEntity place = (PlaceEntity) placeIterator.next();
            futures.add(this.resolveWaypoint(place));
        }

        // allAsList keeps the input order and fails as a whole if any single place fails.
        return Futures.allAsList(futures);
    }

    @Override
    public ListenableFuture<Route2> searchRoutes(String searchTerm) {
        SettableFuture<List<RouteEntity>> routesFuture = SettableFuture.create();
        this.repository.getDataStore().retrieveAll(RouteEntity.class, new ListItemCallback(true, routesFuture));
        // FindByKeyFunction reduces every stored RouteEntity to a single one for the term; a null
        // pick fails in wrapEntity.
        return Futures.transformAsync(Futures.transform(routesFuture,
                new FindByKeyFunction(this.repository, searchTerm), MoreExecutors.directExecutor()),
                new AsyncFunction<RouteEntity, Route2>() {
                    @Override
                    public ListenableFuture<Route2> apply(RouteEntity input) {
                        return wrapEntity(input);
                    }
                }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<Route2> setFavorite(final Route2 routeEntity, final boolean favorite) {
        if (routeEntity == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        } else {
            String message = "--- setFavorite (Route):" + routeEntity + " " + routeEntity.getEntity().id;

            // Regular routes keep the flag on their own entity and go through updateRoute.
            // Placeholder and temporary routes store it on their owner place in waypointStore.
            if(!routeEntity.isPlaceholder() && !routeEntity.isTemporary()) {
                routeEntity.entity.favorite = favorite;
                return updateRoute(routeEntity);
            } else {
                final PlaceEntity place = routeEntity.owner;
                if (!place.id.isPresent()) {
                    // An owner with neither id nor priority falls back to the route-entity path.
                    if(!place.priority.isPresent()) {
                        routeEntity.entity.favorite = favorite;
                        return updateRoute(routeEntity);
                    } else {
                        // The priority is given to CarByIdFinder, which picks one saved place; its
                        // id, if present, is copied onto the owner before the favorite is written.
                        Integer currentPriority = place.priority.get();

                        return Futures.transformAsync(Futures.transform(waypointStore.getAllPlacesFuture(),
                                new CarByIdFinder(this, currentPriority), MoreExecutors.directExecutor()),
                                new AsyncFunction<PlaceEntity, Route2>() {
                                    @Override
                                    public ListenableFuture<Route2> apply(PlaceEntity fetchedPlace) {
                                        if (fetchedPlace.id.isPresent()) {
                                            place.setId(fetchedPlace.id.get());
                                        }
                                        return finishSetFavorite(favorite, place, routeEntity);
                                    }
                                }, MoreExecutors.directExecutor());
                    }
                } else {
                    return finishSetFavorite(favorite, place, routeEntity);
                }
            }
        }
    }

    @Override
    public ListenableFuture<Route2> registerCopy(final Route2 route) {
        String message = "--- registerCopy (Route):" + route;

        if (route == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("route must not be null"));
        } else {
            // The copy, not the original entity, is registered. The entity the store returns then
            // replaces route.entity on the same Route2 instance.
            RouteEntity copy = new RouteEntity(route.getEntity());
            Preconditions.checkNotNull(copy, "Route must not be null");
            SettableFuture<RouteEntity> registerFuture = SettableFuture.create();
            repository.getDataStore().register(copy, new SingleItemCallback(true, registerFuture));
            return Futures.transformAsync(registerFuture,
                    new AsyncFunction<RouteEntity, Route2>() {
                @Override
                public ListenableFuture<Route2> apply(RouteEntity createdEntity) {
                    route.entity = createdEntity;
                    return Futures.immediateFuture(route);
                }
            }, MoreExecutors.directExecutor());
        }
    }

    @Override
    public ListenableFuture<Route2> saveRoute(final Route2 route, final boolean favorite) {
        // The flag is set on the model before persisting, so it stays set even if the update
        // fails.
        route.setFavoriteState(favorite);
        RouteEntity entity = route.getEntity();
        Preconditions.checkNotNull(entity, "Route must not be null");
        SettableFuture<RouteEntity> updateFuture = SettableFuture.create();
        // Unlike updateRoute, there is no identity check and no refresh; the shared lists are not
        // refreshed.
        repository.getDataStore().update(entity, new FutureListener(updateFuture));
        return Futures.transform(updateFuture,
                new Function<RouteEntity, Route2>() {
            @Override
            public Route2 apply(RouteEntity saveSuccess) {
                return route;
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<Void> refreshRoutes() {
        synchronized(this) {
            // A new load is started only when the previous one has finished
            if (mainRoutes == null || mainRoutes.isDone()) {
                if (mainRoutes == null || mainRoutes.isDone()) {
                    mainRoutes = SettableFuture.create();
                }

                // The secondary and extra futures are replaced only when done, so one still
                // pending, such as one swapped in by updateRoute, is completed by this load.
                if (secondaryRoutes == null || secondaryRoutes.isDone()) {
                    secondaryRoutes = SettableFuture.create();
                }

                if (extraRoutes == null || extraRoutes.isDone()) {
                    extraRoutes = SettableFuture.create();
                }

                ListenableFuture<List<RouteEntity>> listener = repository.fetchSummaries();
                // With directExecutor, a fetch that is already complete runs this callback at once
                // on the calling thread while the lock on this is still held.
                Futures.addCallback(listener, new FutureCallback<List<RouteEntity>>() {
                    @Override
                    public void onSuccess(List<RouteEntity> routeEntities) {
                        String message = "Read (" + (routeEntities != null ? Integer.valueOf(routeEntities.size()) : null)
                                + ") routes from local repo";

                        if (routeEntities != null) {
                            // Sorts the list returned by the repository in place.
                            Collections.sort(routeEntities, RouteRepository2.this.routeSorter);
                        }

                        // A null list reaches toRouteFutures and becomes an empty list.
                        Futures.addCallback(RouteRepository2.toRouteFutures(RouteRepository2.this, routeEntities),
                                new RouteResultCallback(RouteRepository2.this, routeEntities), MoreExecutors.directExecutor());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.e(TAG, "Getting routes from local repo failed, reason:" + t);
                        // A failed fetch fails all three shared futures with the same cause.
                        mainRoutes.setException(t);
                        secondaryRoutes.setException(t);
                        extraRoutes.setException(t);
                    }
                }, MoreExecutors.directExecutor());
            }
            // Callers during a running load get this combined future over the same pending
            // futures, without a second fetch. It succeeds only after all three complete, and
            // NullFunction is applied to the combined list.
            return Futures.transform(Futures.allAsList(new ListenableFuture[]
                    {mainRoutes, extraRoutes, secondaryRoutes}), new NullFunction(),
                    MoreExecutors.directExecutor());
        }
    }

    public static ListenableFuture<List<Route2>> toRouteFutures(RouteRepository2 repository,
                                                              List<RouteEntity> routesAsEntities) {
        ListenableFuture futures;
        // Null or empty input completes at once with an empty list.
        if (routesAsEntities != null && !routesAsEntities.isEmpty()) {
            List<ListenableFuture<Route2>> futureList = new ArrayList();
            Iterator entityIterator = routesAsEntities.iterator();

            while(entityIterator.hasNext()) {
                RouteEntity entity = (RouteEntity)entityIterator.next();
                futureList.add(repository.wrapEntity(entity));
            }
            // successfulAsList keeps the input order and puts null wherever a wrap failed, so the
            // list as a whole does not fail; filterRoutes skips those nulls.
            futures = Futures.successfulAsList(futureList);
        } else {
            futures = Futures.immediateFuture(new ArrayList<>());
        }
        return futures;
    }

    public final ListenableFuture<Route2> finishSetFavorite(
            final boolean favorite, PlaceEntity place, final Route2 routeEntity) {
        // The chosen flag selects adding or removing the place in waypointStore; the route's own
        // entity is left as it is.
        if (favorite) {
            return Futures.transformAsync(waypointStore.addFavorite(place, false),
                    new ConstantAsyncFunction(routeEntity), MoreExecutors.directExecutor());
        } else {
            return Futures.transformAsync(waypointStore.removeFavorite(place, false),
                    new ConstantAsyncFunction(routeEntity), MoreExecutors.directExecutor());
        }
    }

    public final ListenableFuture<Route2> wrapEntity(RouteEntity entity) {
        if (entity == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("entity must not be null"));
        } else {
        // Starting from an immediate future runs entityWrapper inside transformAsync, so an
        // exception thrown by it becomes a failed future instead of reaching the caller.
        return Futures.transformAsync(Futures.immediateFuture(entity), entityWrapper, MoreExecutors.directExecutor());
        }
    }
}
