/*
 * Keeps four futures of places read from the repository: all places, favorites (favorite flag
 * set), categorized (non-empty senders) and home (favorite with HOME type). Each filtered list is
 * copied and sorted by DESCENDING_SORT. loadPlaces fills all four from one fetch under the
 * object's lock, and the synchronized getters hand out whichever futures are current. Each
 * single-place or list edit runs through runWithSync or runAllWithSync in three steps:
 * findRegistered resolves the place against the all-places list, the edit changes flags and calls
 * the data store, and syncPlaces runs afterwards. A SYNC_FAILED error from that last step is
 * swallowed, so the edit's result is still returned.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.entity.model.PlaceEntity;
import app.geo.future.ConstantFunction;
import app.geo.future.FutureChains;
import app.geo.future.NullFunction;
import app.geo.util.SortOrder;
import app.repository.init.SyncResult;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.FutureListener;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.sender.model.SenderInfo2;
import places.category.Category2;
import places.category.ListItemCallback;
import places.category.SingleItemCallback;
import places.util.PlaceComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Manager object which aggregates all place-related operations.
 *
 * This class contains implementations for such operations as:
 * -- Add/Remove place from favorites
 * -- Set/Remove the home place
 * -- Add/Clear senders of places
 * -- Registering, updating and resolving places
 *
 * The class keeps futures with the places read from the repository (all, favorites, categorized, home)
 * to avoid multiple roundtrips to repository for reading data.
 */
public class FavoritesManager implements FavoritesApi {

    /**
     * Log tag used for the load-failure message in loadPlaces.
     */
    public static final String TAG = "p0";
    public final RouteStore config;

    public final AddressUtils addressUtils;

    /**
     * Swapped for a new future by loadPlaces only once the old one is done, so callers still
     * waiting on a pending future get the next fetch's result. Read through the synchronized
     * getters.
     */
    public SettableFuture<List<PlaceEntity>> allPlacesFuture;

    /**
     * Set from the same fetch as allPlacesFuture, keeping only places that pass
     * FAVORITE_PREDICATE.
     */
    public SettableFuture<List<PlaceEntity>> favoritesFuture;

    /**
     * Set from the same fetch, keeping only places that pass CATEGORIZED_PREDICATE.
     */
    public SettableFuture<List<PlaceEntity>> categorizedFuture;

    /**
     * Set from the same fetch, keeping only places that pass HOME_FAVORITE_PREDICATE.
     */
    public SettableFuture<List<PlaceEntity>> homeFuture;

    public final Repository repository;
    public final PlacesSyncManager syncManager;
    public final RepositoryHolderImpl favoritesCategory;
    public final AddressedRepositoryHolder homeCategory;
    public final SyncManager sync;

    public final AtomicBoolean syncStarted = new AtomicBoolean(false);

    /**
     * Shared by every filterSorted call, so all three filtered lists follow the same descending
     * order.
     */
    public static final PlaceComparators.IdComparator<PlaceEntity> DESCENDING_SORT = new PlaceComparators.IdComparator<>(SortOrder.DESCENDING);


    /**
     * Ends by starting one load and one non-forced sync, so the four futures are non-null once the
     * constructor returns.
     */
    public FavoritesManager(Repository repository, RouteStore config, AddressUtils addressUtils) {
        this.repository = repository;
        this.addressUtils = addressUtils;
        this.config = config;

        this.syncManager = new PlacesSyncManager(repository, new PlacesSyncManager.SyncListener() {});
        this.favoritesCategory = new RepositoryHolderImpl(repository);
        this.homeCategory = new AddressedRepositoryHolder(repository, addressUtils);
        this.sync = new SyncManager(repository);

        // Runs before syncPlaces so the getters and findRegistered have futures to wait on from
        // the start.
        loadPlaces();
        syncPlaces(false);
    }

    /**
     * Null-safe: a null element is dropped rather than throwing during filtering.
     */
    public static final Predicate<PlaceEntity> FAVORITE_PREDICATE = new Predicate<PlaceEntity>() {
        @Override
        public boolean apply(PlaceEntity input) {
            return input != null && input.favorite;
        }
    };

    /**
     * A place with a null sender list or an empty one is excluded, so clearCategories, which sets
     * an empty list, removes places from this group on the next load.
     */
    public static final Predicate<PlaceEntity> CATEGORIZED_PREDICATE = new Predicate<PlaceEntity>() {
        @Override
        public boolean apply(PlaceEntity input) {
            return input != null && input.senders != null && !input.senders.isEmpty();
        }
    };

    /**
     * Needs both conditions: a place typed HOME whose favorite flag is false is excluded, which is
     * why setHome sets both.
     */
    public static final Predicate<PlaceEntity> HOME_FAVORITE_PREDICATE = new Predicate<PlaceEntity>() {
        @Override
        public boolean apply(PlaceEntity input) {
            return input != null && input.favorite && input.type == Place2.FavoriteType.HOME;
        }
    };

    /**
     * Forces (re)loading of places from the storage
     */
    public ListenableFuture<Void> loadPlaces() {
        // Uses the same monitor as the synchronized getters, so a getter never returns a future
        // from a half-finished swap.
        synchronized (this) {
            // A SettableFuture can be completed only once, so a done future is replaced. A pending
            // one is kept, so an overlapping call feeds the same future; the later set on an
            // already completed future has no effect.
            if (allPlacesFuture == null || allPlacesFuture.isDone()) {
                allPlacesFuture = SettableFuture.create();
            }

            if (favoritesFuture == null || favoritesFuture.isDone()) {
                favoritesFuture = SettableFuture.create();
            }

            if (categorizedFuture == null || categorizedFuture.isDone()) {
                categorizedFuture = SettableFuture.create();
            }

            if (homeFuture == null || homeFuture.isDone()) {
                homeFuture = SettableFuture.create();
            }

            // The callback reads the four fields when it runs rather than capturing them here. A
            // new call can only swap a field after its future is done, so the callback still finds
            // the future it was meant to fill.
            final ListenableFuture<List<PlaceEntity>> readFuture = repository.fetchEntries();
            Futures.addCallback(readFuture, new FutureCallback<List<PlaceEntity>>() {
                @Override
                public void onSuccess(List<PlaceEntity> result) {

                    // One fetched list feeds all four futures. filterSorted copies before sorting,
                    // so the list held by allPlacesFuture keeps the repository's order.
                    allPlacesFuture.set(result);
                    favoritesFuture.set(filterSorted(FavoritesManager.this, result, FAVORITE_PREDICATE));
                    categorizedFuture.set(filterSorted(FavoritesManager.this, result, CATEGORIZED_PREDICATE));
                    homeFuture.set(filterSorted(FavoritesManager.this, result, HOME_FAVORITE_PREDICATE));
                }

                @Override
                public void onFailure(Throwable excptn) {
                    // The failure goes to every future, so no waiter on any of the four lists is
                    // left hanging.
                    Log.e(TAG, "Getting places from local repo failed, reason:" + excptn);
                    allPlacesFuture.setException(excptn);
                    favoritesFuture.setException(excptn);
                    categorizedFuture.setException(excptn);
                    homeFuture.setException(excptn);
                }
            }, MoreExecutors.directExecutor());

            // allAsList completes when all four are set and fails if any fails. The combined list
            // is then mapped to the Void result.
            return Futures.transform(Futures.allAsList(allPlacesFuture, favoritesFuture, categorizedFuture, homeFuture),
                    new NullFunction(), MoreExecutors.directExecutor());
        }
    }

    /**
     * Returns a {@code List} which consists of the sorted (descending) and filtered (according to {@code predicate}) items from {@code input}.
     *
     * @param manager the owning manager
     * @param input the input list
     * @param predicate the {@link Predicate} object used for filtering
     * @return a new {@link List} with elements from the {@code input} which matched {@code predicate} only.
     */
    public static List<PlaceEntity> filterSorted(FavoritesManager manager, List<PlaceEntity> input, Predicate<PlaceEntity> predicate) {
        // Iterables.filter is a lazy view. Copying it into a new list lets the sort below work
        // without reordering the caller's input.
        final List<PlaceEntity> filtered = Lists.newArrayList(Iterables.filter(input, predicate));

        // Uses DESCENDING_SORT. For example, matches in the order 3, 7, 5 come back as 7, 5, 3 if
        // that comparator orders them by those ids.
        Collections.sort(filtered, DESCENDING_SORT);
        return filtered;
    }

    /**
     * Searches for {@link PlaceEntity} among all places which matches {@link PlaceEntity}|{@code place}.
     * A place that is already synced is returned as is.
     *
     * @param place {@link PlaceEntity} to be used as lookup key
     * @return {@link ListenableFuture} which will be set to the found {@link PlaceEntity}
     * If it has <b>not</b> found such a place, then this operation depends on the {@code throwIfMissing} flag:
     * <ul>
     *     <li>If it is set - the future fails with {@code ENTITY_NOT_REGISTERED};</li>
     *     <li>Otherwise the future is set to {@code place} itself.</li>
     * </ul>
     */
    public final ListenableFuture<PlaceEntity> findRegistered(final PlaceEntity place, final boolean throwIfMissing) {
        // A synced place skips the wait on the all-places list. The caller's own instance is
        // returned, so later edits change that object.
        if (place.synced) {
            return Futures.immediateFuture(place);
        }

        // Waits on whichever all-places future is current, so a failed load makes every lookup
        // fail with the same error.
        return Futures.transformAsync(getAllPlacesFuture(), new AsyncFunction<List<PlaceEntity>, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(List<PlaceEntity> input) {
                // The first stored entity matching the place is returned instead of the argument.
                // Edits therefore change the instance held in the cached list.
                final Optional<PlaceEntity> result = Iterables.tryFind(input, new RouteMatchPredicate(place));

                if (result.isPresent()) {
                    return Futures.immediateFuture(result.get());
                }

                // addFavorite, setHome and addSender pass false, so a place not yet stored goes on
                // as is. The remove and clear operations pass true and fail instead.
                if (!throwIfMissing) {
                    return Futures.immediateFuture(place);
                }

                String tmp = "Cannot modify unregistered entity";
                return Futures.immediateFailedFuture(new ApiException(ErrorCode2.ENTITY_NOT_REGISTERED, tmp));
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Synchronized like the other three getters, so each returns the future most recently
     * installed by loadPlaces.
     */
    @Override
    public synchronized ListenableFuture<List<PlaceEntity>> getFavoritesFuture() {
        return favoritesFuture;
    }

    @Override
    public synchronized ListenableFuture<List<PlaceEntity>> getCategorizedFuture() {
        return categorizedFuture;
    }

    @Override
    public synchronized ListenableFuture<List<PlaceEntity>> getHomeFuture() {
        return homeFuture;
    }

    @Override
    public synchronized ListenableFuture<List<PlaceEntity>> getAllPlacesFuture() {
        return allPlacesFuture;
    }

    @Override
    public ListenableFuture<PlaceEntity> registerPlace(PlaceEntity place) {
        Preconditions.checkNotNull(place, "Place must not be null");
        final SettableFuture register = SettableFuture.create();
        // The callback completes register. The same future is then handed to RouteLoadContinuation
        // both as the transform source and as a constructor argument.
        repository.getDataStore().register(place, new SingleItemCallback(true, register));
        return Futures.transformAsync(register, new RouteLoadContinuation(this, register), MoreExecutors.directExecutor());
    }

    /**
     * Splits places by the synced flag: unsynced places go to registerAll and synced ones to
     * updateAll. For example, [A unsynced, B synced, C unsynced] gives registerAll([A, C]) and
     * updateAll([B]), which means two futures. An empty input gives no futures, and allAsList then
     * completes at once with an empty list.
     */
    public static ListenableFuture registerPlaces(FavoritesManager manager, List<PlaceEntity> places) {
        final List futures = new ArrayList<>();
        final List<PlaceEntity> toRegistrate = new ArrayList<>();
        final List<PlaceEntity> toUpdate = new ArrayList<>();

        for (PlaceEntity place : places) {
            if (!place.synced) {
                toRegistrate.add(place);
            } else {
                toUpdate.add(place);
            }
        }

        if (!toRegistrate.isEmpty()) {
            Preconditions.checkNotNull(toRegistrate, "places must not be null");
            SettableFuture future = SettableFuture.create();
            manager.repository.getDataStore().registerAll(toRegistrate, new ListItemCallback(true, future));
            futures.add(future);
        }

        if (!toUpdate.isEmpty()) {
            Preconditions.checkNotNull(toUpdate, "Places must not be null");
            SettableFuture future = SettableFuture.create();
            manager.repository.getDataStore().updateAll(toUpdate, new FutureListener(future));
            futures.add(future);
        }

        // Fails if either batch fails, and RouteIterableFunction runs only after both batches
        // succeed.
        return Futures.transformAsync(Futures.allAsList(futures), new RouteIterableFunction(manager), MoreExecutors.directExecutor());
    }

    /**
     * The stages run in order: lookup, then operation, then sync. A failed lookup or a failed
     * operation skips the sync. withSync is passed to syncPlaces as its force flag.
     */
    public final <T> ListenableFuture<T> runWithSync(AsyncFunction<PlaceEntity, T> operation,
                                                     final PlaceEntity place, boolean throwIfMissing, final boolean withSync) {
        final ListenableFuture<PlaceEntity> findFuture = findRegistered(place, throwIfMissing);
        final ListenableFuture<T> future = Futures.transformAsync(findFuture, operation, MoreExecutors.directExecutor());
        final ListenableFuture<T> chained = Futures.transformAsync(future, new AsyncFunction<T, T>() {
            @Override
            public ListenableFuture<T> apply(final T input) {
                // The sync starts only after the operation's future succeeded, so the data it sees
                // already includes the change.
                final ListenableFuture<SyncResult> syncFuture = syncPlaces(withSync);
                return FutureChains.chainAsyncWithExecutor(syncFuture, new AsyncFunction<SyncResult, T>() {
                    @Override
                    public ListenableFuture<T> apply(SyncResult result) {
                        return Futures.immediateFuture(input);
                    }
                }, new AsyncFunction<Throwable, T>() {
                    @Override
                    public ListenableFuture<T> apply(Throwable error) {
                        // A sync error carrying SYNC_FAILED still yields the operation's result.
                        // Any other error, such as a failed repository fetch, fails the call even
                        // though the change has already completed.
                        if (isSyncFailure(error)) {
                            return Futures.immediateFuture(input);
                        }

                        return Futures.immediateFailedFuture(error);
                    }
                }, MoreExecutors.directExecutor());
            }
        }, MoreExecutors.directExecutor());

        return chained;
    }

    /**
     * Runs one findRegistered per place, and allAsList keeps their order. With throwIfMissing true
     * and input [A stored, B unknown and unsynced], B's lookup fails with ENTITY_NOT_REGISTERED,
     * so the operation never runs on A either.
     */
    public final <T> ListenableFuture<T> runAllWithSync(AsyncFunction<List<PlaceEntity>, T> operation,
                                                        final List<PlaceEntity> places, boolean throwIfMissing, final boolean withSync) {
        final List<ListenableFuture<PlaceEntity>> futures = new ArrayList<>();
        for (PlaceEntity place : places) {
            futures.add(findRegistered(place, throwIfMissing));
        }

        final ListenableFuture<T> future = Futures.transformAsync(Futures.allAsList(futures), operation, MoreExecutors.directExecutor());
        final ListenableFuture<T> chained = Futures.transformAsync(future, new AsyncFunction<T, T>() {
            @Override
            public ListenableFuture<T> apply(final T input) {
                final ListenableFuture<SyncResult> syncFuture = syncPlaces(withSync);
                return FutureChains.chainAsyncWithExecutor(syncFuture, new AsyncFunction<SyncResult, T>() {
                    @Override
                    public ListenableFuture<T> apply(SyncResult result) {
                        return Futures.immediateFuture(input);
                    }
                }, new AsyncFunction<Throwable, T>() {
                    @Override
                    public ListenableFuture<T> apply(Throwable error) {
                        if (isSyncFailure(error)) {
                            return Futures.immediateFuture(input);
                        }

                        return Futures.immediateFailedFuture(error);
                    }
                }, MoreExecutors.directExecutor());
            }
        }, MoreExecutors.directExecutor());

        return chained;
    }

    /**
     * Once {@code future} completes, continues with a {@link PlaceRefreshFunction} for it.
     */
    public static ListenableFuture chainRefresh(FavoritesManager manager, ListenableFuture future) {
        // The same future serves as the transform source and as the continuation's constructor
        // argument.
        return Futures.transformAsync(future, new RouteLoadContinuation(manager, future), MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<PlaceEntity> updatePlace(PlaceEntity place) {
        // Passes throwIfMissing true, so an unsynced place with no stored match fails instead of
        // reaching the data store.
        final ListenableFuture<PlaceEntity> findFuture = findRegistered(place, true);
        return Futures.transformAsync(findFuture, new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(PlaceEntity input) {
                Preconditions.checkNotNull(input, "Place must not be null");
                SettableFuture future = SettableFuture.create();
                repository.getDataStore().update(input, new FutureListener(future));
                return chainRefresh(FavoritesManager.this, future);
            }
        }, MoreExecutors.directExecutor());
    }

    @Override
    public ListenableFuture<PlaceEntity> addFavorite(PlaceEntity place, boolean withSync) {
        return runWithSync(new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(final PlaceEntity input) {
                // The flag is set on the resolved instance before the data store call, so any
                // holder of the cached list sees it before the reload.
                input.favorite = true;
                Repository categoryRepository = favoritesCategory.repository;
                Category2 category = Category2.FAVORITES;
                Preconditions.checkNotNull(input, "Place must not be null");
                SettableFuture future = SettableFuture.create();
                categoryRepository.getDataStore().addPlaceToCategory(input, category, new FutureListener(future));
                return chainRefresh(FavoritesManager.this, future);
            }
        }, place, false, withSync);
    }

    @Override
    public ListenableFuture<PlaceEntity> removeFavorite(PlaceEntity place, boolean withSync) {
        return runWithSync(new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(PlaceEntity input) {
                input.favorite = false;
                // restore the original title of the place
                if (!Strings.isNullOrEmpty(input.locationTitle)) {
                    input.name = input.locationTitle;
                }
                Repository categoryRepository = favoritesCategory.repository;
                Category2 category = Category2.FAVORITES;
                Preconditions.checkNotNull(input, "Place must not be null");
                SettableFuture future = SettableFuture.create();
                categoryRepository.getDataStore().removePlaceFromCategory(input, category, new FutureListener(future));
                return chainRefresh(FavoritesManager.this, future);
            }
        }, place, true, withSync);
    }

    @Override
    public ListenableFuture<PlaceEntity> setHome(PlaceEntity place, boolean withSync) {
        return runWithSync(new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(final PlaceEntity input) {
                // Sets favorite and the HOME type together so the place matches
                // HOME_FAVORITE_PREDICATE after the reload.
                AddressedRepositoryHolder home = homeCategory;
                input.favorite = true;
                input.setType(Place2.FavoriteType.HOME);
                Location2 location = input.location;
                GeoCoordinate coordinate;
                ListenableFuture addressFuture;
                // resolve the address only when the place has a coordinate
                if (location != null && (coordinate = location.position) != null) {
                    addressFuture = FutureChains.transformToNull(Futures.transform(home.addressUtils.reverseGeocode(coordinate),
                            new PlaceStoreFunction(home, input), MoreExecutors.directExecutor()));
                } else {
                    addressFuture = Futures.immediateFuture(null);
                }
                return chainRefresh(FavoritesManager.this,
                        Futures.transformAsync(addressFuture, new HomePlaceSaver(home, input), MoreExecutors.directExecutor()));
            }
        }, place, false, withSync);
    }

    @Override
    public ListenableFuture<PlaceEntity> removeFromHome(PlaceEntity place, boolean withSync) {
        return runWithSync(new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(PlaceEntity input) {
                // Clears both conditions HOME_FAVORITE_PREDICATE checks, and restores the name the
                // same way removeFavorite does.
                input.setType(Place2.FavoriteType.NONE);
                input.favorite = false;
                if (!Strings.isNullOrEmpty(input.locationTitle)) {
                    input.name = input.locationTitle;
                }
                Repository categoryRepository = homeCategory.repository;
                Category2 category = Category2.HOME;
                Preconditions.checkNotNull(input, "Place must not be null");
                SettableFuture future = SettableFuture.create();
                categoryRepository.getDataStore().removePlaceFromCategory(input, category, new FutureListener(future));
                return chainRefresh(FavoritesManager.this, future);
            }
        }, place, true, withSync);
    }

    @Override
    public ListenableFuture<PlaceEntity> addSender(PlaceEntity place, final SenderInfo2 sender, boolean withSync) {
        return runWithSync(new AsyncFunction<PlaceEntity, PlaceEntity>() {
            @Override
            public ListenableFuture<PlaceEntity> apply(final PlaceEntity input) {
                // Replaces any existing senders with a one-element list rather than adding to
                // them.
                input.senders = Lists.newArrayList(sender);
                // A searched place not yet in the store is registered with its sender.
                return input.synced ? updatePlace(input) : registerPlace(input);
            }
        }, place, false, withSync);
    }

    @Override
    public ListenableFuture<List<PlaceEntity>> clearCategories(final List<PlaceEntity> places, final boolean withSync) {
        return runAllWithSync(new AsyncFunction<List<PlaceEntity>, List<PlaceEntity>>() {
            @Override
            public ListenableFuture<List<PlaceEntity>> apply(final List<PlaceEntity> input) {
                for (PlaceEntity place : input) {
                    // An empty list, not null, so CATEGORIZED_PREDICATE drops these places on the
                    // next load.
                    place.senders = new ArrayList<>();
                }
                // The list is wrapped in an already completed future, so CarUpdateFunction2 runs
                // at once on this thread. Its result is then mapped with a ConstantFunction built
                // from the same list before chainRefresh.
                return chainRefresh(FavoritesManager.this, Futures.transform(Futures.transformAsync(Futures.immediateFuture(input), new CarUpdateFunction2(FavoritesManager.this), MoreExecutors.directExecutor()), new ConstantFunction(input), MoreExecutors.directExecutor()));
            }
        }, places, true, withSync);
    }

    @Override
    public ListenableFuture<List<PlaceEntity>> removeAllFromHome(List<PlaceEntity> places, final boolean withSync) {
        return runAllWithSync(new AsyncFunction<List<PlaceEntity>, List<PlaceEntity>>() {
            @Override
            public ListenableFuture<List<PlaceEntity>> apply(final List<PlaceEntity> input) {
                // The same flag and name changes as removeFromHome, applied to each resolved place
                // before one batch call to the data store.
                for (PlaceEntity place : input) {
                    place.setType(Place2.FavoriteType.NONE);
                    place.favorite = false;
                    if (!Strings.isNullOrEmpty(place.locationTitle)) {
                        place.name = place.locationTitle;
                    }
                }
                Repository categoryRepository = homeCategory.repository;
                Category2 category = Category2.HOME;
                Preconditions.checkNotNull(input, "Places must not be null");
                SettableFuture future = SettableFuture.create();
                categoryRepository.getDataStore().removeAllPlacesFromCategory(input, category, new FutureListener(future));
                // Unlike the other category edits, this one continues with RouteIterableFunction
                // rather than chainRefresh.
                return Futures.transformAsync(future, new RouteIterableFunction(FavoritesManager.this), MoreExecutors.directExecutor());
            }
        }, places, true, withSync);
    }

    @Override
    public ListenableFuture<List<PlaceEntity>> removeAllFavorites(List<PlaceEntity> places, boolean withSync) {
        return runAllWithSync(new AsyncFunction<List<PlaceEntity>, List<PlaceEntity>>() {
            @Override
            public ListenableFuture<List<PlaceEntity>> apply(List<PlaceEntity> input) {
                for (PlaceEntity place : input) {
                    place.favorite = false;
                    if (!Strings.isNullOrEmpty(place.locationTitle)) {
                        place.name = place.locationTitle;
                    }
                }
                Repository categoryRepository = favoritesCategory.repository;
                Category2 category = Category2.FAVORITES;
                Preconditions.checkNotNull(input, "Places must not be null");
                SettableFuture future = SettableFuture.create();
                categoryRepository.getDataStore().removeAllPlacesFromCategory(input, category, new FutureListener(future));
                return chainRefresh(FavoritesManager.this, future);
            }
        }, places, true, withSync);
    }

    @Override
    public ListenableFuture<PlaceEntity> resolvePlace(PlaceEntity place) {
        // Delegates to addressUtils with the route config. There is no lookup and no sync step.
        return addressUtils.updateAddress(place, config);
    }

    @Override
    public ListenableFuture<SyncResult> syncPlaces(boolean force) {
        repository.fetchEntries().toString();

        // Fetched entries go to SyncEntitiesFunction with the force flag. The failure branch
        // re-fails with the same throwable, so callers such as runWithSync can inspect its error
        // codes.
        final ListenableFuture<SyncResult> result = FutureChains.chainAsyncWithExecutor(repository.fetchEntries(),
                new SyncEntitiesFunction(this, force), new AsyncFunction<Throwable, SyncResult>() {
                    @Override
                    public ListenableFuture<SyncResult> apply(Throwable input) {
                        return Futures.immediateFailedFuture(input);
                    }
                },
                    MoreExecutors.directExecutor());

        return result;
    }

    public static boolean isSyncFailure(Throwable t) {
        // Only an ApiException is inspected. For example, a plain IOException returns false and is
        // therefore rethrown by runWithSync and runAllWithSync.
        if (t instanceof ApiException) {
            return Callbacks.errorCodesOf(t).containsCode(ErrorCode2.SYNC_FAILED);
        }

        return false;
    }

}
