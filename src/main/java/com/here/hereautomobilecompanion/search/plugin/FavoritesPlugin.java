/*
 * Searches the user's saved favorite places for text matching the current query. The constructor
 * starts repository setup and completes placesFuture with a PlacesProvider, or with the failure.
 * refreshFavorites records the request as origin and replaces both pending futures. Once the
 * provider is ready, it loads the favorites, converts them with TO_PLACES and passes them to a
 * FavoritesCallback; if the provider failed, both pending futures fail instead. filterSortAndMap
 * applies the shared filter, nearest-first order and mapping, all of which read origin, so
 * refreshFavorites must have set origin before they run.
 */
package com.here.hereautomobilecompanion.search.plugin;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.PlacesProvider;

import app.util.StringUtils;
import app.search.SearchRequest2;
import app.search.SearchItem2;
import app.search.SuggestionItem;
import app.net.callback.FavoriteItem;
import app.net.callback.FavoriteSuggestion;
import app.net.callback.FavoritesCallback;
import address.format.AddressFormatter;
import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.repository.init.RepositoryHolder;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.result.Callbacks;
import app.result.Listener;
import app.result.Result;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This plugin fetches the favorite places saved by the user and filters them for a search.
 */
@Singleton
public class FavoritesPlugin {

    /**
     * Completed once, by the constructor's repository listener. Every refresh attaches to this
     * same future, so after it is done each refresh's callback runs at once.
     */
    public final SettableFuture<PlacesProvider> placesFuture = SettableFuture.create();

    public Object lock = new Object();

    public SettableFuture<List<SearchItem2<Place2>>> pendingFavorites;
    public SettableFuture<List<SuggestionItem>> pendingPlaces;
    public SearchRequest2<String> origin;

    @Inject
    public FavoritesPlugin() {
        // Repository setup starts as soon as the singleton is constructed, before any refresh.
        RepositoryHolder.initialize2(new Listener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    placesFuture.set(new PlacesProvider());
                } else {
                    placesFuture.setException(result.exception);
                }
            }
        });
    }

    /**
     * The callback that loads the favorites once the places provider is ready.
     */
    public abstract class FavoritesLoader implements FutureCallback<PlacesProvider> {
        /**
         * Gives callbacks that receive this loader, such as FavoritesCallback, access to the
         * enclosing plugin.
         */
        public final FavoritesPlugin plugin = FavoritesPlugin.this;
    }

    /**
     * Converts each entity in order; an empty list gives an empty list.
     */
    public static final Function<List<PlaceEntity>, List<Place2>> TO_PLACES = new Function<List<PlaceEntity>, List<Place2>>() {
        @Override
        public List<Place2> apply(List<PlaceEntity> entities) {
            List<Place2> places = new ArrayList<>();
            for (PlaceEntity entity : entities) {
                places.add(PlaceFactory.createPlace(entity));
            }
            return places;
        }
    };

    public void refreshFavorites(SearchRequest2<String> origin) {
        synchronized (lock) {
            this.origin = origin;

            // Each refresh starts with fresh, incomplete futures, and any earlier ones that are
            // still open are cancelled.
            pendingFavorites = cancelAndReset(pendingFavorites);
            pendingPlaces = cancelAndReset(pendingPlaces);

            // With directExecutor the loader runs on the thread that completes placesFuture, or
            // right here if it is already done.
            Futures.addCallback(
                    placesFuture,
                    new FavoritesLoader() {
                        @Override
                        public void onSuccess(PlacesProvider provider) {
                            FavoritesCallback favoritesCallback = new FavoritesCallback(this);
                            Preconditions.checkNotNull(favoritesCallback, "resultCallback must not be null");
                            // A provider without placesModule stops the load here with a
                            // NullPointerException.
                            Preconditions.checkNotNull(provider.placesModule, "resultCallback must not be null");
                            // The favorites are mapped to Place2 values on the completing thread
                            // before the callback receives them.
                            Callbacks.addListListener(Futures.transform(provider.placesModule.getFavoritesFuture(),
                                    TO_PLACES, MoreExecutors.directExecutor()), favoritesCallback,
                                    "Getting favorites places failed");
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Java locks are reentrant, so this also works when run inside
                            // refreshFavorites' own synchronized block. The fields are read when the
                            // failure fires, so it reaches whichever pending futures are current
                            // then.
                            synchronized (lock) {
                                pendingFavorites.setException(t);
                                pendingPlaces.setException(t);
                            }
                        }
                    },
                    MoreExecutors.directExecutor());
        }
    }

    public Predicate<Place2> favoritesFilter = new Predicate<Place2>() {
        @Override
        public boolean apply(Place2 place) {
            String id = place.getId();
            // A place matches when its id contains the query text, case-sensitively; otherwise its
            // formatted address is tested. For example, query "Park" matches id "ParkSt" but not
            // "park st". An empty query matches every place that has an id or a location.
            if (!StringUtils.isNullOrEmpty(id) && id.contains(origin.getQuery())) {
                return true;
            }

            final Location2 location = place.getLocation();
            // A place whose id does not match and that has no location is dropped.
            return location != null && AddressFormatter.formatAddress(location.address).contains(origin.getQuery());
        }
    };

    public Function<Place2, SearchItem2<Place2>> itemFunction = new Function<Place2, SearchItem2<Place2>>() {
        @Override
        public SearchItem2<Place2> apply(Place2 input) {
            return new FavoriteItem(input);
        }
    };

    public Function<Place2, SuggestionItem> placeFunction = new Function<Place2, SuggestionItem>() {
        @Override
        public SuggestionItem apply(Place2 input) {
            return new FavoriteSuggestion(input);
        }
    };

    /**
     * Orders nearest to the search center first; places without a location come last.
     */
    public Comparator<Place2> distanceComparator = new Comparator<Place2>() {
        @Override
        public int compare(Place2 lhs, Place2 rhs) {
            if (lhs.getLocation() == null || rhs.getLocation() == null) {
                // Two missing locations compare equal, and a missing one sorts after a present
                // one: (null, present) returns 1.
                return lhs.getLocation() == rhs.getLocation() ? 0 : (lhs.getLocation() == null ? 1 : -1);
            }
            // Both distances are measured from origin's center, so origin and its center must be
            // set.
            return Double.compare(
                    origin.getCenter().distanceTo(lhs.getLocation().position),
                    origin.getCenter().distanceTo(rhs.getLocation().position));
        }
    };

    /**
     * Filters the places by the current query, sorts them by distance to the search center
     * and maps them.
     *
     * @param plugin :: the plugin holding the current search.
     * @param places :: the ones that will get transformed.
     * @param mapper :: the mapping applied to each remaining place.
     * @return :: Filtered Result.
     */
    public static <T> List<T> filterSortAndMap(FavoritesPlugin plugin, List<Place2> places, Function<Place2, T> mapper) {
        // Filtering runs before sorting, so only matching places are ordered, and the result is an
        // immutable list.
        return FluentIterable.from(FluentIterable.from(places)
                        .filter(plugin.favoritesFilter)
                        .toSortedList(plugin.distanceComparator))
                .transform(mapper)
                .toList();
    }

    /**
     * Always returns a new future. A non-null old future gets cancel(true) first, which does
     * nothing if it has already completed.
     */
    public final <T> SettableFuture<T> cancelAndReset(SettableFuture<T> future) {
        if (future != null) {
            if (!future.isCancelled() || !future.isDone()) {
                future.cancel(true);
            }
        }

        return SettableFuture.create();
    }
}
