/*
 * Coordinates place searches and sends their outcomes to registered SearchListener objects. Most
 * search entry points record the map's current center and bounding box as the last position,
 * cancel outstanding futures, report the Searching state, and attach a callback to a
 * ListenableFuture whose result becomes displayedPlaces. Favorites are fetched from
 * DestinationController at construction and again when a sync starts or finishes. markFavorites
 * then copies favorite routes onto displayed places or drops duplicate favorites. State and result
 * notifications run synchronously on the calling thread, while text suggestions are delivered
 * through a MainThreadExecutor.
 */
package com.here.hereautomobilecompanion.controller;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.TextAutoSuggestionRequest;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.search.plugin.FavoritesPlugin;

import app.controller.CarCollectionCallback;
import app.controller.ExploreCallback;
import app.controller.SearchSuggestionCallback;
import app.geo.util.SortOrder;
import app.history.HistoryDatabase;
import app.map.position.MapPresenter;
import app.net.callback.AutoSuggestListener;
import app.net.callback.EmptyHolder;
import app.net.callback.ExploreQuery;
import app.net.callback.ExploreRequestTask;
import app.net.callback.ExploreSearchController;
import app.net.callback.SearchController2;
import app.net.callback.SearchException;
import app.net.callback.TextQuery;
import app.location.cache.Place2;
import app.place.model.BasePlace;
import app.place.model.PlaceCandidate;
import app.place.model.PlaceLinkBase;
import app.search.PlaceCategory;
import app.search.SearchItem2;
import app.search.SearchListener;
import app.search.SuggestionItem;
import app.ui.callback.MainThreadExecutor;
import app.ui.place.sort.LocationScoreComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SearchController implements DestinationController.DestinationListener {

    /**
     * Records which kind of result list is on screen. Within this class only Favorites changes
     * behaviour: in that mode refreshFavorites replaces displayedPlaces instead of marking them.
     */
    public enum SearchMode {
        None,
        Search,
        Explore,
        Favorites,
        Recent,
        Shared,
        Home,
        CLE,
    }

    public DestinationController destinations;
    /**
     * Holds the list last sent to listeners. markFavorites may replace it with a copy that leaves
     * out duplicate favorites, so a reference taken earlier can go stale.
     */
    public List<? extends BasePlace> displayedPlaces;
    public List<BasePlace> favoritePlaces;
    /**
     * These are the in-flight requests that cancelPending cancels and clears.
     */
    public ListenableFuture<List<List<? extends SearchItem2<?>>>> searchFuture;
    public ListenableFuture<List<List<SuggestionItem>>> suggestFuture;
    public ListenableFuture<List<SearchItem2<PlaceLink>>> placesFuture;
    public ExploreSearchController pendingFutures;
    public String lastQuery;
    /**
     * These are the fallbacks for currentCoordinate and currentBoundingBox when the map presenter
     * returns null. searchCle clears lastCoordinate.
     */
    public GeoCoordinate lastCoordinate;
    public GeoBoundingBox lastBoundingBox;
    public CategoryFilter categoryFilter;
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is running,
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<SearchListener> listeners = new CopyOnWriteArrayList<>();

    public SearchMode mode = SearchMode.None;

    public HistoryDatabase historyDatabase = new HistoryDatabase(CompanionApp.appContext);
    public SearchController2 suggestionSource = new SearchController2();
    public ExploreRequestTask searchState = new ExploreRequestTask();
    public FavoritesPlugin favoritesPlugin = new FavoritesPlugin();

    /**
     * Registers itself through addWeak on the shared DestinationController, then starts a
     * favorites load with notification turned off.
     */
    @Inject
    public SearchController(){
        new EmptyHolder();
        pendingFutures = new ExploreSearchController();
        DestinationController destinations = DestinationController.provideController();
        this.destinations = destinations;
        // Subscribe for favorites model events
        String message = "subscribeForFavoritesModelEvents(); listener = " + this;
        Preconditions.checkNotNull(this, "listener must not be null");
        destinations.listeners.addWeak(this);
        refreshFavorites(false);
    }

    /**
     * Recomputes each displayed place's distance from lastCoordinate. When sort is true it orders
     * the list in place, ascending by LocationScoreComparator. A null displayedPlaces is left
     * untouched.
     */
    public static void updateResults(SearchController instance, boolean sort) {
        List<? extends BasePlace> displayedPlaces = instance.displayedPlaces;
        if (displayedPlaces != null) {
            BasePlace.updateDistances(displayedPlaces, instance.lastCoordinate);
            if (sort) {
                Collections.sort(instance.displayedPlaces, new LocationScoreComparator(SortOrder.ASCENDING));
            }
        }
    }

    /**
     * Does nothing until both favoritePlaces and displayedPlaces are set. Places of kind
     * PlaceLink, MyCarPlace, UserPicked or CLE take the route of the first favorite that
     * isSameRoute matches. Every other kind is skipped, except that a FavoritePlace entry matching
     * a non-favorite entry is dropped. Example: with [A as PlaceLink, F as FavoritePlace] and
     * isSameRoute(F, A) true, the list becomes [A].
     */
    public static void markFavorites(SearchController instance) {
        PlaceLinkBase.Type2 favoriteType = PlaceLinkBase.Type2.FavoritePlace;
        List<BasePlace> favoritePlaces = instance.favoritePlaces;
        if (favoritePlaces != null) {
            List<? extends BasePlace> displayedPlaces = instance.displayedPlaces;
            if (displayedPlaces != null) {
                boolean removed = false;
                // Removals go to a copy so the loop over displayedPlaces is not disturbed. The
                // copy is published only if something was removed.
                ArrayList<BasePlace> remainingPlaces = new ArrayList<>(instance.displayedPlaces);

                for (BasePlace basePlace : displayedPlaces) {
                    PlaceLinkBase.Type2 type = basePlace.kind;
                    if (type != PlaceLinkBase.Type2.PlaceLink
                            && type != PlaceLinkBase.Type2.MyCarPlace
                            && type != PlaceLinkBase.Type2.UserPicked
                            && type != PlaceLinkBase.Type2.CLE) {
                        // Drop favorites that are already shown as another kind of place
                        if (type == favoriteType) {
                            for (BasePlace wrappedBasePlace : remainingPlaces) {
                                if (wrappedBasePlace.kind != favoriteType && BasePlace.isSameRoute(basePlace, wrappedBasePlace)) {
                                    remainingPlaces.remove(basePlace);
                                    removed = true;
                                    break;
                                }
                            }
                        }
                        continue;
                    }

                    // Clearing first means a place that is no longer a favorite loses a route set
                    // on an earlier pass.
                    basePlace.clearRoute();

                    for (BasePlace favoritePlace : instance.favoritePlaces) {
                        if (BasePlace.isSameRoute(basePlace, favoritePlace)) {
                            basePlace.setRoute(favoritePlace.getRoute());
                            break;
                        }
                    }
                }

                if (removed) {
                    instance.displayedPlaces = remainingPlaces;
                }
            }
        }
    }

    /**
     * Maps a failure to an ErrorCode: CANCELLED for a cancelled future, the carried code for a
     * SearchException, and UNKNOWN otherwise. Listeners get null results with that code, then the
     * Idle state.
     */
    public static void onSearchError(SearchController instance, Throwable error) {
        ErrorCode errorCode;
        if ((error instanceof CancellationException)) {
            errorCode = ErrorCode.CANCELLED;
        } else if ((error instanceof SearchException)) {
            errorCode = ((SearchException) error).errorCode;
        } else{ errorCode = ErrorCode.UNKNOWN;}
        instance.notifyResults(null, errorCode);
        instance.notifyState(SearchListener.SearchState.Idle);
    }

    @Override //DestinationController.DestinationListener
    public void onBusyChanged(boolean busy) {
        //  Nothing to do.
    }

    @Override //DestinationController.DestinationListener
    public void onSyncFinished() {
        // A finished sync refreshes favorites and pushes displayedPlaces to listeners, whereas the
        // refresh at sync start is silent.
        refreshFavorites(true);
    }

    @Override //DestinationController.DestinationListener
    public void onSyncStarted() {
        refreshFavorites(false);
    }

    /**
     * cancel(true) allows running work to be interrupted, and each field is nulled afterwards.
     * Guava delivers a CancellationException to the callbacks of a cancelled future.
     */
    public void cancelPending() {
        ListenableFuture<List<SearchItem2<PlaceLink>>> placesFuture = this.placesFuture;
        if (placesFuture != null) {
            placesFuture.cancel(true);
            this.placesFuture = null;
        }

        ListenableFuture<List<List<? extends SearchItem2<?>>>> searchFuture = this.searchFuture;
        if (searchFuture != null) {
            searchFuture.cancel(true);
            this.searchFuture = null;
        }

        ListenableFuture<List<List<SuggestionItem>>> suggestFuture = this.suggestFuture;
        if (suggestFuture != null) {
            suggestFuture.cancel(true);
            this.suggestFuture = null;
        }
    }

    /**
     * Gets its places from the supplied future and sets lastQuery to empty. Earlier requests are
     * cancelled before Searching is announced. CarCollectionCallback runs on whichever thread
     * completes the future.
     */
    public final void runSearch(ListenableFuture<List<BasePlace>> future) {
        GeoCoordinate coord = currentCoordinate();
        GeoBoundingBox bbox = currentBoundingBox();
        lastCoordinate = coord;
        lastBoundingBox = bbox;
        lastQuery = "";
        cancelPending();
        notifyState(SearchListener.SearchState.Searching);
        Futures.addCallback(future, new CarCollectionCallback(this), MoreExecutors.directExecutor());
    }

    /**
     * Starts a category lookup on pendingFutures while holding its lock. A null bounding box or a
     * null category code fails resultFuture with IllegalArgumentException. Otherwise pendingFuture
     * is failed as unsupported and explore is called. The callback below reads resultFuture after
     * the lock is released.
     */
    public final void executeRequest(PlaceCategory request, boolean flag) {
        GeoBoundingBox geoBoundingBox = this.lastBoundingBox;
        String query = request.code;
        GeoCoordinate coordinate = this.lastCoordinate;
        ExploreSearchController controller = this.pendingFutures;
        synchronized (controller.lock) {
            if (geoBoundingBox != null) {
                if (query == null) {
                    controller.resultFuture = controller.cancelPending(controller.resultFuture);
                    controller.resultFuture.setException(new IllegalArgumentException("request's query cannot be null"));
                } else {
                    controller.pendingFuture = controller.cancelPending(controller.pendingFuture);
                    controller.pendingFuture.setException(new UnsupportedOperationException("Feature not supported"));
                    controller.explore(query, geoBoundingBox, coordinate);
                }
            } else {
                controller.resultFuture = controller.cancelPending(controller.resultFuture);
                controller.resultFuture.setException(new IllegalArgumentException("request's boundingbox cannot be null"));
            }
        }
        // The custom locations become the displayed places, or the search fails to the listeners.
        Futures.addCallback(controller.resultFuture, new FutureCallback<List<SearchItem2<Place2>>>() {
            @Override
            public void onSuccess(List<SearchItem2<Place2>> results) {
                // Each Place2 result is wrapped in a PlaceCandidate. Favorites are marked before
                // listeners see Idle and then the results.
                List<BasePlace> places = new ArrayList<>();
                for (SearchItem2<Place2> item : results) {
                    places.add(new PlaceCandidate(item.getItem()));
                }
                displayedPlaces = places;
                markFavorites(SearchController.this);
                notifyState(SearchListener.SearchState.Idle);
                notifyResults(displayedPlaces, ErrorCode.NONE);
            }

            @Override
            public void onFailure(Throwable error) {
                onSearchError(SearchController.this, error);
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Switches to Explore mode and issues a category search through searchState. A null query
     * fails pendingFuture at once with IllegalArgumentException, and that failure still reaches
     * ExploreCallback. Otherwise execute runs and suggestionFuture is failed as unsupported.
     */
    public void exploreCategory(CategoryFilter categoryFilter) {
        GeoCoordinate coord = currentCoordinate();
        GeoBoundingBox bbox = currentBoundingBox();
        lastCoordinate = coord;
        lastBoundingBox = bbox;
        lastQuery = "";
        this.categoryFilter = categoryFilter;
        this.mode = SearchMode.Explore;
        cancelPending();
        ExploreQuery exploreQuery = new ExploreQuery(coord, bbox, categoryFilter);
        ExploreRequestTask task = this.searchState;
        synchronized (task.lock) {
            task.searchParams = exploreQuery;
            if (exploreQuery.getQuery() == null) {
                task.pendingFuture = task.cancelPending(task.pendingFuture);
                task.pendingFuture.setException(new IllegalArgumentException("request's properties cannot be null"));
            } else {
                task.execute();
                task.suggestionFuture = task.cancelPending(task.suggestionFuture);
                task.suggestionFuture.setException(new UnsupportedOperationException("Feature not supported"));
            }
        }
        // Keeping this future in placesFuture lets the next cancelPending cancel this request.
        this.placesFuture = this.searchState.pendingFuture;
        this.notifyState(SearchListener.SearchState.Searching);
        ListenableFuture<List<SearchItem2<PlaceLink>>> future = this.placesFuture;
        Futures.addCallback(future, new ExploreCallback(this), MoreExecutors.directExecutor());
    }

    /**
     * Only Shared and Home have a place source; every other mode returns null, which callers must
     * handle.
     */
    public final ListenableFuture<List<BasePlace>> futureForMode(SearchMode searchMode) {
        switch (searchMode) {
            case Shared:
                return this.destinations.getSharedPlaces();
            case Home:
                return this.destinations.getHomePlaces();
            default:
                return null;
        }
    }

    /**
     * Reads every stored query from the history table, newest first by the date column. It closes
     * both the cursor and the database before returning. An empty table yields an empty list.
     */
    public List<String> loadSearchHistory() {
        SQLiteDatabase readableDatabase = historyDatabase.helper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("history", new String[]{"query"}, null, null, null, null, "date DESC");
        ArrayList<String> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("query")));
        }
        cursor.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Prefers the map's live bounding box and falls back to the last recorded one, which is null
     * before any search.
     */
    public GeoBoundingBox currentBoundingBox() {
        GeoBoundingBox c = MapPresenter.getInstance().getBoundingBox();
        return c == null ? this.lastBoundingBox : c;
    }

    public final GeoCoordinate currentCoordinate() {
        GeoCoordinate d = MapPresenter.getInstance().getCenter();
        return d == null ? this.lastCoordinate : d;
    }

    /**
     * Returns INVALID_PARAMETER without starting any work if there is no coordinate, no query or
     * no listener; a null bounding box is allowed. Otherwise the query goes to both
     * suggestionSource and favoritesPlugin, and the method returns ACCEPTED while results arrive
     * later.
     */
    public ErrorCode suggest(String query, ResultListener<List<String>> resultListener) {
        ErrorCode errorCode;
        GeoCoordinate currentCoordinate = currentCoordinate();
        GeoBoundingBox currentBoundingBox = currentBoundingBox();
        if (currentCoordinate == null || query == null || resultListener == null) {
            errorCode = ErrorCode.INVALID_PARAMETER;
        } else {
            TextQuery textQuery = new TextQuery(currentCoordinate, currentBoundingBox, query);
            suggestionSource.search(textQuery);
            favoritesPlugin.refreshFavorites(textQuery);
            SearchController2 suggestionSource = this.suggestionSource;
            // Lazily start the HERE auto-suggest request
            if (suggestionSource.resultFuture == null) {
                // A new auto-suggest request starts only when resultFuture is null. A future
                // already held there is combined as it is.
                SettableFuture<List<SuggestionItem>> future = suggestionSource.resultFuture = SettableFuture.create();
                new TextAutoSuggestionRequest(suggestionSource.query.getQuery()).setSearchCenter(suggestionSource.query.getCenter())
                        .execute(new AutoSuggestListener(suggestionSource, future));
            }
            // allAsList fails as a whole if either input fails. Its list holds the auto-suggest
            // items first and the favorite items second.
            ListenableFuture<List<List<SuggestionItem>>> future =
                    Futures.allAsList(suggestionSource.resultFuture, favoritesPlugin.pendingPlaces);
            suggestFuture = future;
            Futures.addCallback(future, new SearchSuggestionCallback(this, resultListener), new MainThreadExecutor());
            errorCode = ErrorCode.ACCEPTED;
        }
        return errorCode;
    }

    public final void notifyState(SearchListener.SearchState searchState) {
        // Iteration runs over a snapshot, so listener changes made during a callback take effect
        // on the next notification.
        for (SearchListener listener : this.listeners) {
            listener.onStateChanged(searchState);
        }
    }

    public final void notifyResults(List<? extends BasePlace> list, ErrorCode errorCode) {
        for (SearchListener listener : this.listeners) {
            listener.onResults(list, errorCode);
        }
    }

    /**
     * In Favorites mode the loaded favorites replace displayedPlaces and are re-sorted by
     * distance. In any other mode they are only used to mark the displayed places. A failed load
     * leaves favoritePlaces as it was.
     */
    public final void refreshFavorites(final boolean notifyListeners) {
        ListenableFuture<List<BasePlace>> favoritePlaces = this.destinations.getFavoritePlaces();
        FutureCallback<List<BasePlace>> callback = new FutureCallback<List<BasePlace>>() {
            @Override
            public void onSuccess(List<BasePlace> places) {
                SearchController controller = SearchController.this;
                controller.favoritePlaces = places;
                if (controller.mode == SearchMode.Favorites) {
                    controller.displayedPlaces = places;
                    SearchController.updateResults(controller, true);
                } else {
                    SearchController.markFavorites(controller);
                }
                if (notifyListeners) {
                    controller.notifyResults(controller.displayedPlaces, ErrorCode.NONE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                //  Nothing to do.
            }
        };
        Futures.addCallback(favoritePlaces, callback, MoreExecutors.directExecutor());
    }

    /**
     * Takes the bounding box from the caller and clears lastCoordinate, so explore receives a null
     * coordinate. The category name becomes lastQuery.
     */
    public void searchCle(PlaceCategory placeCategory, GeoBoundingBox geoBoundingBox, GeoCoordinate geoCoordinate, boolean flag) {
        lastCoordinate = null;
        lastBoundingBox = geoBoundingBox;

        lastQuery = placeCategory.name;
        mode = SearchMode.CLE;
        cancelPending();
        notifyState(SearchListener.SearchState.Searching);
        executeRequest(placeCategory, flag);
    }
    
}
