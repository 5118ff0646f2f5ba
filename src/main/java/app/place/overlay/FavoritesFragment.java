/*
 * Shows favourite places on the overlay map. Once the map-ready future succeeds, reloadFavorites
 * primes the search provider with the current map view and Favorites mode, then requests favourite
 * places from its destinations. onResults waits for route services and reads the favourite routes.
 * It then pushes places and route links to the map context, zooms to the places and resets the
 * host. Removing a marker turns autoSelect off and reloads the list.
 */
package app.place.overlay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.CollectionsCallback;
import app.map.MapMarkerFactory;
import app.map.position.MapPresenter;
import app.place.model.BasePlace;
import app.place.model.RoutePlace;
import app.result.Listener;
import app.result.Result;
import app.route.task.FavoriteRoutesTask;
import app.routing.transit.RouteBase;
import app.search.SearchListener;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

import java.util.List;

public class FavoritesFragment extends FavouritesRecentsFragment
{
    /**
     * Log tag, also used by DeleteFavoritesCallback.
     */
    public static final String TAG = FavoritesFragment.class.getSimpleName();

    public FavoritesFragment()
    {
        // Sets this fragment's own searchMode; reloadFavorites sets the provider's mode
        // separately.
        this.searchMode = SearchController.SearchMode.Favorites;
    }

    /**
     * One listener per fragment, handed out by getSelectionListener.
     */
    public FavoritesItemListener itemListener = new FavoritesItemListener();

    /**
     * When a marker is removed, the list reloads at once. autoSelect is cleared first, so no
     * second refresh is queued for the same change.
     */
    public class FavoritesItemListener extends OverlayPlacesBaseFragment.SelectionListener {
        @Override
        public void onMarkerRemoved(BasePlace place) {
            FavoritesFragment.this.autoSelect = false;
            reloadFavorites(FavoritesFragment.this);
        }
    }

    /**
     * Called from both the marker listener and loadInitialPlaces. It shows a progress message and
     * records the map centre, bounding box and an empty query on the provider. It then sets
     * Favorites mode, cancels pending work and announces the Searching state, all before the
     * favourite places request is made.
     */
    public static void reloadFavorites(final FavoritesFragment parent) {
        parent.showMessageRes(R.string.progress_generic_title);
        SearchController searchProvider = parent.searchProvider;
        // Reads the map at call time; loadInitialPlaces reaches here only after mapReadyFuture
        // succeeds.
        searchProvider.lastCoordinate = MapPresenter.getInstance().getCenter();
        searchProvider.lastBoundingBox = MapPresenter.getInstance().getBoundingBox();
        searchProvider.lastQuery = "";
        searchProvider.mode = SearchController.SearchMode.Favorites;
        searchProvider.cancelPending();
        searchProvider.notifyState(SearchListener.SearchState.Searching);
        ListenableFuture future = searchProvider.destinations.getFavoritePlaces();
        // With directExecutor, the CollectionsCallback runs on whichever thread completes the
        // future, or at once if the future is already done.
        Futures.addCallback(future, new CollectionsCallback(searchProvider), MoreExecutors.directExecutor());
    }

    /**
     * Places are shown only after the favourite routes are read, and that read waits on
     * routeController.servicesFuture. The places are always shown and updated. Routes are set only
     * for a successful, non-empty result. A failure or an empty or null list clears them with
     * null.
     */
    @Override
    public void onResults(final List<? extends BasePlace> places, ErrorCode error) {

        RouteController routeController = this.routeController;
        final Listener<List<RouteBase>> routeListener = new Listener<List<RouteBase>>() {
            @Override
            public void onFinish(Result<List<RouteBase>> result) {
                if (result.status == Result.Status.SUCCESS) {
                    List<RouteBase> routes = result.data;
                    if (routes != null && !routes.isEmpty()) {
                        // Route places get fresh markers before they are handed to the map context
                        // as car route links.
                        List<RoutePlace> routePlaces = RoutePlace.wrap(routes);

                        MapMarkerFactory.refreshPlaces(routePlaces);

                        mapContext.setCarRouteLinks(routePlaces);

                        mapContext.setRoutes(places, true);
                    } else {
                        mapContext.setCarRouteLinks(null);
                        mapContext.setRoutes(places, true);
                    }

                    // In every branch zooming comes after setRoutes, so the map frames places that
                    // are already drawn.
                    mapComponentFragment.zoomToItems(places);
                } else {
                    mapContext.setCarRouteLinks(null);
                    mapContext.setRoutes(places, true);
                    mapComponentFragment.zoomToItems(places);
                }
                // The host is reset only after the route read finishes, whatever its outcome.
                notifyHostReset();
            }
        };

        Preconditions.checkNotNull(routeListener, "callback must not be null");
        FavoriteRoutesTask task = new FavoriteRoutesTask(routeController, routeListener, routeListener);
        // The task runs as a callback on routeController.servicesFuture; if that future never
        // completes, the map is never updated for these places.
        Futures.addCallback(routeController.servicesFuture, task, MoreExecutors.directExecutor());
    }

    @Override
    public int getTitleRes() {
        return R.string.favourites_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // isFirstSortPending is static, so setting it here affects every PlaceSearchFragment, and
        // it is set again on each view creation.
        PlaceSearchFragment.isFirstSortPending = true;
        // Assigned after super.onCreateView returns, so code run during the superclass view setup
        // still sees the previous mode.
        destinationMode = PlaceDetailsFragment.DestinationMode.DESTINATION_FAVORITE;
        return v;
    }

    @Override
    public OverlayPlacesBaseFragment.SelectionListener getSelectionListener() {
        return itemListener;
    }

    @Override
    public void loadInitialPlaces() {
        // Favourites load only if the map-ready future succeeds; a failure is logged and nothing
        // is retried here.
        Futures.addCallback(mapReadyFuture, new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                reloadFavorites(FavoritesFragment.this);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "Map not ready, favourites not loaded", t);
            }
        }, MoreExecutors.directExecutor());
    }

}
