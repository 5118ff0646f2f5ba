/*
 * Shows recently used routes. loadInitialPlaces shows a progress message and asks the route
 * controller for recent routes. It keeps the returned future in routeFuture, and restoreResults
 * checks that future before restoring. The static refreshPlaces pushes loaded routes into the map
 * context, zooms to them, and reselects the route chosen before the refresh. selectedPlace is the
 * state that carries this choice across reloads.
 */
package app.place.overlay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

import app.place.model.BasePlace;
import app.place.model.RoutePlace;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public class RecentPlacesFragment extends FavouritesRecentsFragment {
    public static final String TAG = RecentPlacesFragment.class.getSimpleName();

    /**
     * Remembered on every in-range page change so refreshPlaces can select the same route again
     * after a reload.
     */
    public BasePlace selectedPlace;

    public List<RoutePlace> places;


    public RecentPlacesFragment() {
        this.searchMode = SearchController.SearchMode.Recent;
    }

    @Override
    public void selectPage(int position, boolean animate) {
        List<? extends BasePlace> routes = this.mapContext.routes;
        // Out-of-range or negative positions, or a null route list, keep the previous selection
        // but still reach the superclass.
        if(routes != null && position < routes.size() && position >= 0)
        {
            selectedPlace = routes.get(position);
        }
        super.selectPage(position, animate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        PlaceSearchFragment.isFirstSortPending = true;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared map context after the view is gone, so routes from this screen do not
        // linger on the map.
        mapContext.reset();
    }

    @Override
    public void loadInitialPlaces() {
        mapComponentFragment.setAutoCenter(false);
        SettableFuture<Void> resultFuture = SettableFuture.create();
        showMessageRes(R.string.progress_generic_title);
        routeController.requestRecentRoutes(new RoutesLoadCallback(this, this, resultFuture));
        // Stored only after the request is issued. restoreResults treats a null or unfinished
        // future as "nothing to restore yet".
        routeFuture = resultFuture;
    }

    public ListenableFuture<Void> routeFuture;

    @Override
    public void restoreResults() {
        Future<?> future = routeFuture;
        // Before the first load, or while routes are still loading, a restore call does nothing.
        if(future != null && future.isDone())
        {
            super.restoreResults();
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.home_menu_car_collection_recent;
    }

    /**
     * The order is links, then routes, then zoom, then selection. Only the first place that
     * matches selectedPlace is selected. If none matches, the selection is left as setRoutes set
     * it.
     */
    public static void refreshPlaces(RecentPlacesFragment fragment, List carRouteLinks, List places) {
        fragment.mapContext.setCarRouteLinks(carRouteLinks);
        fragment.mapContext.setRoutes(places, true);
        fragment.mapComponentFragment.zoomToItems(places);
        Iterator it = places.iterator();
        while (it.hasNext()) {
            BasePlace next = (BasePlace) it.next();
            if (BasePlace.isSameRoute(next, fragment.selectedPlace)) {
                fragment.mapContext.setRoute(next);
                return;
            }
        }
    }
}
