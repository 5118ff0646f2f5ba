/*
 * Shows places in a sliding panel over the map. Search results and this fragment's own places go
 * into the shared mapContext, and the SelectionListener callbacks turn changes there into markers,
 * a pager of pages and an empty-state fragment. onResults moves search results to the UI thread
 * and passes them to applyResults, which sorts them by name, stores them in mapContext.routes and
 * then either zooms to them or restores the selection. restoreSelection chooses between the result
 * list page and a horizontal details pager, based on autoSelect and the current route. Listeners
 * are registered in onResume and removed in onPause.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.ErrorCode;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayTemporalFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.place.model.BasePlace;
import app.place.model.RoutePlace;
import app.search.SearchListener;
import app.map.position.MapDataChangeListener;
import app.map.position.MapGestureHandler;
import app.place.overlay.MapSelectionHandler;
import app.place.overlay.PlacesPanelListener;
import app.planner.panel.EmptyStateFragment;
import app.planner.panel.OverlayPagerAdapter;
import app.planner.panel.SlidingPanelHandler;
import app.showcase.EmptyClickListener;
import app.showcase.ShowcaseOverlayClickListener;
import app.showcase.ShowcaseOverlayHelper;
import app.showcase.ShowcasePreferences;
import app.map.MapCameraUtils;
import app.map.MapMarkerFactory;
import app.ui.place.sort.NameComparator;
import app.repository.init.RepositoryHolder;
import app.result.MainThreadListener;
import app.result.Result;
import app.sender.model.PlaceModel;
import app.geo.util.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class OverlayPlacesBaseFragment extends OverlayTemporalFragment implements SearchListener,
    ActionBar.OnNavigationListener {

    public static final String TAG = OverlayPlacesBaseFragment.class.getSimpleName();

    @Inject
    public RouteController routeController;

    @Inject
    public DestinationController destinationController;

    @Inject
    public SearchController searchProvider;

    /**
     * Completed once, from onCreate: it holds a new RoutesProvider when repository initialization
     * reports success, and otherwise holds that result's exception.
     */
    public final SettableFuture<RoutesProvider> routesFuture = SettableFuture.create();

    public PlaceDetailsFragment.DestinationMode destinationMode = PlaceDetailsFragment.DestinationMode.DESTINATION_ANY;

    public SearchController.SearchMode searchMode = SearchController.SearchMode.None;

    public SearchState searchState = SearchState.Idle;

    /**
     * When true, restoreSelection builds a horizontal details pager for the selected place instead
     * of the result list; it is set when a marker is chosen or a single place is shown, and
     * cleared on back or on an empty active search.
     */
    public boolean autoSelect = false;

    /**
     * Index into mapContext.routes recorded by onMarkerUpdated; restoreSelection selects it once,
     * if it is still in range, and resets it to -1, which means none.
     */
    public int pendingPlaceIndex = -1;

    /**
     * Makes loadInitialPlaces run on the first onResume after a view is created; onDestroyView
     * clears it.
     */
    public boolean initialized;

    /**
     * While true, a back press rebuilds the search-result pager instead of going to the base
     * handling.
     */
    public boolean editMode;

    public boolean blockBack;

    public SelectionListener selectionListener = new SelectionListener();

    public EmptyStateFragment emptyFragment;

    /**
     * Tracks whether emptyFragment is on screen, so updateEmptyState adds it once and
     * onPrepareOptionsMenu hides the edit-favourites item meanwhile.
     */
    public boolean emptyShown;

    @Override
    public SlidingPanelHandler createPanelHelper() {
        return new PlacesPanelListener();
    }

    @Override
    public void onCarInfoUpdated(PlaceModel place) {
        // Refreshed before the base class handles the car update, so that handling sees the
        // current value.
        carMarkerHighlighted = shouldHighlightCarMarker();
        super.onCarInfoUpdated(place);
    }

    @Override
    public boolean handleBackPress() {
        // Every back press hides the showcase overlay before any other decision.
        ShowcaseOverlayHelper.hideOverlay(getActivity(), false);
        if (editMode) {
            restoreResults();
            return true;
        }
        if (super.handleBackPress()) {
            // Base class handled back press
            return true;
        }

        if (blockBack) {
            return false;
        }

        if (!autoSelect) {
            return false;
        }

        // Counts routes plus car route links. With 1 route and 0 links the count is 1 and back
        // leaves the overlay; with 3 routes it is 3 and back returns to the list of all markers.
        int count = 0;
        List places = mapContext.routes;
        if (places != null) {
            count += places.size();
        }
        List<RoutePlace> links = mapContext.carRouteLinks;
        if (links != null) {
            count += links.size();
        }

        if (count <= 1) {
            // There is only a single item, no state to revert to.
            return false;
        }

        // Clear details page, but don't go back to previous activity
        autoSelect = false;
        // autoSelect is cleared first so restoreSelection takes the list branch, not the details
        // pager.
        restoreSelection();

        // Zooming back to all markers
        mapComponentFragment.zoomToItems(mapContext.routes);

        return true;
    }

    @Override
    public void selectPage(int position, boolean byUser) {
        // The outgoing page resets its state before the base class switches pages.
        if (getCurrentPageFragment() != null) {
            getCurrentPageFragment().resetState();
        }
        super.selectPage(position, byUser);
        List places = mapContext.routes;
        BasePlace newRoute = null;

        // position indexes mapContext.routes, so pages must line up one to one with routes;
        // setRoute is called only when the page's place is not the same route as the current one
        // by isSameRoute.
        if (places != null && places.size() > 0) {
            BasePlace place = mapContext.route;
            newRoute = (BasePlace) places.get(position);
            if (!BasePlace.isSameRoute(place, newRoute)) {
                mapContext.setRoute(newRoute);
            }
        }

        if (byUser) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ShowcaseOverlayHelper.hideOverlay(activity, true);
            }
        } else {
            // Showcase message
            FragmentActivity activity = getActivity();
            // On a page change not made by the user, the swipe tutorial is inflated only when the
            // preference and the resource flag are on and the picker is not HOME_PICKER; the
            // findViewById check prevents a second copy, and the toolbar is hidden while the
            // overlay is shown.
            if (activity != null && destinationMode != PlaceDetailsFragment.DestinationMode.HOME_PICKER) {
                ViewGroup root = (ViewGroup) getView();
                if (ShowcasePreferences.getInstance().placeShowcaseEnabled.getValue()
                    && activity.getResources().getBoolean(R.bool.show_place_first_time_experience)
                    && root.findViewById(R.id.showcase_overlay) == null) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View overlay = inflater.inflate(R.layout.showcase_swipe_view, root, false);
                    // Giving the overlay a click listener makes it take taps, so they do not reach
                    // the views under it.
                    overlay.setOnClickListener(new EmptyClickListener());
                    overlay.findViewById(R.id.showcase_close_button)
                        .setOnClickListener(new ShowcaseOverlayClickListener(activity));
                    root.addView(overlay, 0);
                    ((ActionbarActivity)activity).toolbar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void openSearch() {
        if (getActivity() == null) {
            return;
        }
        SearchActivity.startSearch(getActivity(), searchProvider.lastQuery);
    }

    /**
     * Search results
     */
    @Override
    public void onResults(final List<? extends BasePlace> places, final ErrorCode error) {
        // searchMode is this fragment's own mode, not the controller's, so a Recent list is never
        // replaced by search results.
        if (SearchController.SearchMode.Recent == searchMode) {
            // Don't apply results
            return;
        }

        Activity activity = getActivity();
        if (activity != null) {
            // applyResults changes views and map state, so it is posted to the UI thread; results
            // are dropped while the fragment has no activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyResults(places, error);
                }
            });
        }
    }

    @Override
    public void setupSearchView() {
        super.setupSearchView();
        String query = searchProvider.lastQuery;
        EditText search = getSearchView();
        // With an earlier query, the field shows it ellipsized and read-only: removing the key
        // listener stops typing and clearFocus drops the cursor.
        if (!TextUtils.isEmpty(query)) {
            search.setText(query);
            search.setEllipsize(TextUtils.TruncateAt.END);
            search.setKeyListener(null);
            search.clearFocus();
        }
    }

    @Override
    public void resetPanelHelper() {
        OverlayPagerAdapter adapter = getPagerAdapter();
        boolean listVisible = false;
        if (adapter != null) {
            OverlayPagerAdapter.PagerMode mode = adapter.pagerMode;
            // Both search-result modes show a list and get fixed header heights; in any other mode
            // the header height is measured from its content.
            listVisible = OverlayPagerAdapter.PagerMode.SEARCH_RESULT.equals(mode)
                || OverlayPagerAdapter.PagerMode.SEARCH_RESULT_EDIT.equals(mode);
        }

        if (listVisible) {
            panelHelper.setPanelHeights(R.dimen.drawer_header_height_with_list,
                R.dimen.drawer_sub_header_height);
        } else {
            panelHelper.measurePanelHeader();
        }
    }

    @Override
    public void onStateChanged(SearchState state) {
        searchState = state;

        // The panel is hidden only while searching and shown for every other state.
        if (state == SearchState.Searching) {
            panelHelper.setPanelVisibility(View.GONE);
        } else {
            panelHelper.setPanelVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset the search state
        searchProvider.categoryFilter = null;
        searchProvider.lastCoordinate = null;
        searchProvider.lastQuery = null;
        searchProvider.displayedPlaces = null;
        searchProvider.mode = SearchController.SearchMode.None;
        searchProvider.notifyResults(null, ErrorCode.NONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization finishes asynchronously; the listener settles routesFuture with either a
        // provider or the exception.
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    routesFuture.set(new RoutesProvider());
                } else {
                    routesFuture.setException(result.exception);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clearing initialized makes the next onResume load places again; the route, the routes
        // and the map objects are cleared with the view.
        initialized = false;
        mapContext.setRoute(null);
        mapContext.setRoutes(null, true);
        clearMapObjects();

        removeEmptyState();
        super.onDestroyView();
    }

    @Override
    public boolean onNavigationItemSelected(int i, long id) {
        if (i > 0) {
            new CategoryFilter();
            throw new NullPointerException();
        } else {
            // Position 0 explores with a null category.
            searchProvider.exploreCategory(null);
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        searchProvider.listeners.remove(this);
        mapContext.listeners.remove(getSelectionListener());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // While the empty state is shown, the edit item is hidden; otherwise the title is set from
        // getTitleRes when that is non-zero, and the item is shown.
        if (emptyShown) {
            if (menu.findItem(R.id.edit_favourites_menu_icon) != null) {
                menu.findItem(R.id.edit_favourites_menu_icon).setVisible(false);
            }
        } else {
            if (getTitleRes() != 0) {
                getActivity().setTitle(getTitleRes());
            }
            if (menu.findItem(R.id.edit_favourites_menu_icon) != null) {
                menu.findItem(R.id.edit_favourites_menu_icon).setVisible(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        searchProvider.listeners.add(this);
        mapContext.addListener(getSelectionListener());
        updateEmptyState();

        // The first resume after view creation loads places; later resumes replay displayedPlaces
        // through onResults only when a search was in progress.
        if (!initialized) {
            initialized = true;
            loadInitialPlaces();
        } else {
            if (searchState == SearchState.Searching) {
                onResults(searchProvider.displayedPlaces, ErrorCode.NONE);
            }
        }
    }

    /**
     * onResume and onPause both get the listener here, so the same instance is added and removed
     * even when a subclass overrides this method.
     */
    public SelectionListener getSelectionListener() {
        return selectionListener;
    }

    /**
     * Leaves edit mode by installing a new search-result pager, re-enabling panel touch and
     * restoring the selection; outside edit mode it does nothing.
     */
    public void restoreResults() {
        if (editMode) {
            editMode = false;
            getActivity().invalidateOptionsMenu();
            OverlayPagerAdapter adapter = new OverlayPagerAdapter(getChildFragmentManager(), null,
                slidingPanelLayout, OverlayPagerAdapter.PagerMode.SEARCH_RESULT, searchMode);

            setPagerAdapter(adapter);
            panelHelper.slidingPanel.setTouchEnabled(true);
            restoreSelection();
        }
    }

    /**
     * Called once per view from onResume; subclasses override it to supply their places.
     */
    public void loadInitialPlaces() {
        // Do not load data
    }

    /**
     * Idempotent: the flag is cleared on every call, and the fragment is removed only if it is
     * present; commitAllowingStateLoss lets this run after state has been saved, as from
     * onDestroyView.
     */
    public final void removeEmptyState() {
        emptyShown = false;
        if (emptyFragment != null) {
            getFragmentManager().beginTransaction()
                .remove(emptyFragment)
                .commitAllowingStateLoss();
            emptyFragment = null;
        }
    }

    public void applyResults(final List<? extends BasePlace> places, ErrorCode error) {
        // Car route links are reset to an empty list before every result, so later counts only see
        // routes.
        mapContext.setCarRouteLinks(new ArrayList<RoutePlace>());

        // Every error except CANCELLED makes the host reset; a cancelled search only refreshes the
        // empty state.
        if (error != ErrorCode.NONE) {
            if (error != ErrorCode.CANCELLED) {
                notifyHostReset();
            }
            updateEmptyState();
            return;
        }

        List displayed = searchProvider.displayedPlaces;
        // Results are applied as a populated list only when the controller also has displayed
        // places; markers are refreshed and the list is sorted by name in place before it is
        // stored.
        if (displayed != null && displayed.size() > 0 && places != null) {
            PlaceSearchFragment.isFirstSortPending = true;
            MapMarkerFactory.refreshPlaces(places);
            Collections.sort(places, new NameComparator(SortOrder.ASCENDING));

            mapContext.setRoutes(places, true);
            // With autoSelect off or exactly one place, the camera frames all routes; otherwise
            // the selection is restored into the details pager.
            if (!autoSelect || places.size() == 1) {
                mapComponentFragment.zoomToItems(mapContext.routes);
            } else {
                restoreSelection();
            }

            mapComponentFragment.setCarMarkerVisible(false);
        } else {
            // An empty result in an active controller mode clears autoSelect and resets the host;
            // the null or empty list is still stored in mapContext.
            if (searchProvider.mode != SearchController.SearchMode.None) {
                autoSelect = false;
                notifyHostReset();
            }
            mapContext.setRoutes(places, true);
        }

        updateEmptyState();
    }

    public void updateEmptyState() {
        List places = mapContext.routes;
        List<RoutePlace> links = mapContext.carRouteLinks;
        // hasItems is false only when routes and car links are both null or empty.
        boolean hasItems = !((places == null || places.isEmpty()) && (links == null || links.isEmpty()));
        SearchController.SearchMode mode = searchMode;

        // The empty page appears only in Favorites, Shared or Recent mode: an empty Favorites list
        // shows it, while an empty text search in None mode does not.
        boolean showEmpty = !hasItems && (mode == SearchController.SearchMode.Favorites
            || mode == SearchController.SearchMode.Shared
            || mode == SearchController.SearchMode.Recent);

        if (showEmpty) {
            if (!emptyShown) {
                // The mode is passed as the "type" argument, and the fragment replaces the content
                // of overlay_root.
                emptyFragment = new EmptyStateFragment();
                Bundle args = new Bundle();
                args.putSerializable("type", mode);
                emptyFragment.setArguments(args);

                FragmentTransaction t = getFragmentManager().beginTransaction();
                t.replace(R.id.overlay_root, emptyFragment, null);
                t.commitAllowingStateLoss();

                emptyShown = true;
            }
        } else {
            removeEmptyState();
        }

        // The menu is invalidated on every call so onPrepareOptionsMenu can switch the edit item.
        getActivity().invalidateOptionsMenu();
    }

    public void restoreSelection() {
        // Always posted to the UI thread, since map and search callbacks call it too.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MapContext context = mapContext;
                final List<? extends BasePlace> items = context.routes;
                final List<RoutePlace> links = context.carRouteLinks;
                // There are three outcomes: nothing at all shows the empty result page; autoSelect
                // with routes builds the details pager and picks a page; anything else shows the
                // result list.
                if ((items == null || items.isEmpty()) && (links == null || links.isEmpty())) {
                    // Set empty search result panel
                    OverlayPlacesBaseFragment.showPlacesPage(OverlayPlacesBaseFragment.this);
                    panelHelper.setPanelHeights(R.dimen.drawer_header_height_with_list,
                        R.dimen.drawer_sub_header_height);
                } else if ((autoSelect) && items != null && !items.isEmpty()) {
                    // The adapter gets a copy, so later changes to context.routes do not alter its
                    // list.
                    List newItems = new ArrayList(items);
                    setupAdapter(newItems, slidingPanelLayout, OverlayPagerAdapter.PagerMode.HORIZONTAL,
                        SearchController.SearchMode.None, destinationMode, panelHelper.isPanelOpen());

                    if (!panelHelper.isPanelOpen()) {
                        panelHelper.waitForLayout(null, false);
                    }
                    if (mapComponentFragment.hasRouteMarkers()) {
                        // Some route markers have been added.
                        mapComponentFragment.markerGroup.setVisible(false);
                    }
                    // Restoring page
                    BasePlace selectedPlace = mapContext.route;
                    if (selectedPlace != null) {
                        boolean samePlace = false;
                        // The current route is found by isSameRoute, then its page is looked up by
                        // indexOf first and by isSameRoute after. For current route A' and a list
                        // [B, A], indexOf gives -1, the loop finds A at index 1, and page 1 is
                        // shown.
                        for (BasePlace route : items) {
                            if (BasePlace.isSameRoute(route, selectedPlace)) {
                                samePlace = true;
                                break;
                            }
                        }
                        if (samePlace) {
                            selectedPlace = mapContext.route;
                            int index = items.indexOf(selectedPlace);
                            if (index == -1) {
                                //Some routes have changed: compare routes, not identities
                                for (BasePlace route : items) {
                                    if (BasePlace.isSameRoute(route, selectedPlace)) {
                                        index = items.indexOf(route);
                                        break;
                                    }
                                }
                            }
                            setCurrentPage(index);
                            return;
                        }
                    }

                    // With no current route in the list, the pending index is used when it is in
                    // range, and otherwise item 0; for example, pendingPlaceIndex 5 with 3 items
                    // selects item 0 and keeps 5.
                    if (pendingPlaceIndex != -1 && pendingPlaceIndex < items.size()) {
                        mapContext.setRoute(items.get(pendingPlaceIndex));
                        pendingPlaceIndex = -1;
                    } else {
                        mapContext.setRoute(items.get(0));
                    }
                } else {
                    OverlayPlacesBaseFragment.showPlacesPage(OverlayPlacesBaseFragment.this);
                    panelHelper.setPanelHeights(R.dimen.drawer_header_height_with_list,
                        R.dimen.drawer_sub_header_height);
                }
            }
        });
    }

    /**
     * Clears the selected route and installs a new search-result pager with its fragments reset.
     */
    public static void showPlacesPage(OverlayPlacesBaseFragment context) {
        OverlayPagerAdapter newAdapter = new OverlayPagerAdapter(context.getChildFragmentManager(),
            null, context.slidingPanelLayout, OverlayPagerAdapter.PagerMode.SEARCH_RESULT, context.searchMode);

        context.mapContext.setRoute(null);
        context.setPagerAdapter(newAdapter);
        newAdapter.resetFragments();
    }

    /**
     * Map gestures go to a selection handler that shares this fragment's mapContext and map
     * component.
     */
    @Override
    public MapGestureHandler createMapController() {
        return new MapSelectionHandler(mapContext, mapComponentFragment, this);
    }

    /**
     * Inner listener that turns mapContext changes into panel and marker updates, reading and
     * writing the outer fragment's state directly.
     */
    public class SelectionListener extends MapDataChangeListener {

        @Override
        public void onPlacesChanged(List<RoutePlace> added, List<RoutePlace> removed) {
            restoreSelection();
            updateEmptyState();
        }

        @Override
        public void onMarkersChanged(List<? extends BasePlace> added, List<? extends BasePlace> removed) {
            // Marker changes are ignored until the map exists.
            if (OverlayPlacesBaseFragment.this.map == null) {
                return;
            }

            if (added != null) {
                try {
                    // Under the outer lock, old objects are cleared and one marker is made for
                    // each added place; it is selected when its hashCode equals the current
                    // route's and hidden as isItemHidden says, then all markers are added in one
                    // call.
                    OverlayPlacesBaseFragment.this.lock.lock();
                    clearMapObjects();
                    for (BasePlace item : added) {
                        BasePlace chosen = mapContext.route;
                        boolean selected = item != null && chosen != null && item.hashCode() == chosen.hashCode();
                        MapObject mapObject = MapMarkerFactory.createPlaceMarker(item, selected);
                        mapObjects.add(mapObject);
                        mapObject.setVisible(!isItemHidden(item));
                        items.add(item);
                    }
                    map.addMapObjects(mapObjects);
                } finally {
                    OverlayPlacesBaseFragment.this.lock.unlock();
                }
            }

            List<RoutePlace> links = mapContext.carRouteLinks;
            // One place and no car links turns on autoSelect and centres the map on it; otherwise
            // the selection is restored with autoSelect unchanged.
            if (items.size() == 1 && (links == null || links.isEmpty())) {
                // single place available, show its details
                autoSelect = true;
                restoreSelection();
                MapCameraUtils.centerMapBow(items.get(0).getCoordinate2());
            } else {
                restoreSelection();
            }
            updateEmptyState();
        }

        @Override
        public void onMarkerUpdated(final BasePlace marker, final BasePlace oldMarker) {
            if (marker == oldMarker) {
                // Same route, no need to regenerate anything
                return;
            }
            // The old marker is redrawn unselected and the new one selected; the first selection
            // switches to the details pager, and later ones collapse the panel.
            updateMarker(oldMarker, false);

            if (marker != null) {
                updateMarker(marker, true);
                if (!autoSelect) {
                    autoSelect = true;
                    restoreSelection();
                    panelHelper.waitForLayout(null, false);
                } else {
                    // Collapse panel if needed
                    if (slidingPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                // Switching to new selected route
                final int index = mapContext.routes.indexOf(marker);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentPage(index);
                    }
                });
                pendingPlaceIndex = index;
            }
            // Called even when marker is null.
            markExpanded();
        }

        @Override
        public void onMarkerRemoved(BasePlace item) {
            updateMarker(item, true);
        }
    }

    /**
     * Only when the panel is open: the current page, if it is a details fragment, is marked ready
     * and rebound to its view when it was not ready before; then the adapter is flagged expanded.
     */
    public void markExpanded() {
        if (!panelHelper.isPanelOpen()) {
            return;
        }

        OverlayPagerAdapter adapter = getPagerAdapter();
        OverlayPagerAdapter.PanelPageHost panelHost =
            (OverlayPagerAdapter.PanelPageHost) adapter.getFragmentAt(viewPager.getCurrentItem());
        if (panelHost instanceof PlaceDetailsFragment) {
            PlaceDetailsFragment details = (PlaceDetailsFragment) panelHost;
            boolean oldUpdated = details.detailsReady;
            boolean updated = details.detailsReady = true;
            if (updated != oldUpdated && details.getView() != null) {
                details.bindPlace(details.getView());
            }
        }

        // Mark the adapter as expanded
        adapter.expanded = true;
    }

    /**
     * Returns false here, so the car marker is not highlighted unless a subclass overrides this.
     */
    public boolean shouldHighlightCarMarker() {
        return false;
    }
}
