/*
 * Shows the routes and car route links held by the injected MapContext as one sortable, selectable
 * expandable list inside a sliding panel page. The lifecycle runs in a fixed order. onAttach
 * requires a TripView host, onCreate reads the search type, and onCreateView wires the views.
 * onActivityCreated then picks and applies a sort order, which needs the views to exist already.
 * onResume registers the results observer and the location listener, and onPause removes them.
 * Every map data change, resume or sort change rebuilds the adapter through refreshResults on the
 * UI thread. Two static fields carry the last chosen sort order across fragment instances.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.widget.CCCheckBox;
import com.here.hereautomobilecompanion.widget.ObservableExpandableListView;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.controller.PositionTracker;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.destinations.DestinationType;
import ui.base.mvp.BasePresenterFragment;
import app.map.position.MapDataChangeListener;
import app.planner.panel.OverlayPagerAdapter;
import app.place.overlay.ConfirmSelectionClickListener;
import app.place.overlay.PlaceSearchCloseListener;
import app.place.overlay.PlaceSearchHideListener;
import app.place.overlay.SearchListAdapter;
import app.place.overlay.SelectAllClickListener;
import app.place.overlay.SortCheckedChangeListener;
import app.place.overlay.ToggleClickListener;
import app.route.trip.TripView;
import app.location.LazyPositionNotifier;
import app.location.PositionDispatcher;
import app.ui.place.sort.DoubleKeyComparator;
import app.ui.place.sort.IntKeyComparator;
import app.ui.place.sort.LongKeyComparator;
import app.ui.place.sort.NameComparator;
import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;
import location.listener.LocationException;
import location.listener.LocationSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Fragment that displays a search list
 */
public class PlaceSearchFragment extends BasePresenterFragment
        implements
        OverlayPagerAdapter.PanelPageHost,
        CompoundButton.OnCheckedChangeListener,
        SlidingUpPanelLayout.PanelSlideListener {

    private static final String TAG = PlaceSearchFragment.class.getSimpleName();
    //Map context variables
    @Inject
    public MapContext mapContext;
    public OptionCallback scrollListener;
    public SearchFragmentListener callbacks;//Holds Map fragment activity
    //Map variables
    public PositionDispatcher selectionTracker;
    /**
     * Registered with mapContext in onResume and removed in onPause, so map changes trigger
     * refreshResults only while the fragment is resumed.
     */
    public PlaceSearchFragment.ResultsObserver resultsObserver = new PlaceSearchFragment.ResultsObserver();
    //Listeners
    public View.OnClickListener headerClickListener;
    /**
     * The header's click listener is this fixed wrapper, not headerClickListener itself. A
     * listener set through setPanelClickListener after the views exist still takes effect, and a
     * null one makes the click do nothing.
     */
    public View.OnClickListener headerClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View.OnClickListener listener = headerClickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };
    /**
     * Shows the header shadow only while the reported visibility is positive, then forwards the
     * same event to the panel's scroll listener, if one is set.
     */
    public OptionCallback scrollHandler = new OptionCallback() {
        @Override
        public void onItemChanged(OptionItem item, int selectedIndex, int visibility) {
            if (headerShadow != null) {
                headerShadow.setVisibility(visibility > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            OptionCallback listener = scrollListener;
            if (listener != null) {
                listener.onItemChanged(item, selectedIndex, visibility);
            }
        }
    };
    public SearchListAdapter adapter;//Adapter for the map items, when needs to accessed
    public ObservableExpandableListView listView;
    /**
     * The shadow in the overlay header. It is normally hidden, but becomes visible when the list is scrolled
     * under it.
     */
    public ImageView headerShadow;
    public View headerView;
    public View noResultsView;
    public TextView countText;
    public TextView sortLabel;
    /**
     * Tracks whether the sort radio group is expanded. It is changed only through
     * updateSortVisibility.
     */
    public boolean sortVisible = false;
    public PlaceSearchFragment.SortOrder sortOrder = PlaceSearchFragment.SortOrder.Name;
    public RadioGroup sortGroup;
    public View sortGroupDivider;
    /**
     * Stays None unless the arguments carry a valid mode name. isSortAvailable and the most-recent
     * label wording both depend on it.
     */
    public SearchController.SearchMode searchType = SearchController.SearchMode.None;
    public boolean selectionMode = false;
    /**
     * Holds the last known coordinate of the user, needed by distance calculation.
     * It is updated by {@link #locationListener}.
     */
    public GeoCoordinate userCoordinate;
    public View selectionControl;
    public CCCheckBox selectAllCheckBox;
    //Construct Comparators for various conditions
    public final NameComparator descendingSorter = new NameComparator(app.geo.util.SortOrder.DESCENDING);
    /**
     * sortList reads these comparators from the fragment it is given. Each order's direction is
     * fixed here: most used and most recent sort descending, nearest sorts ascending.
     */
    public final NameComparator ascendingSorter = new NameComparator(app.geo.util.SortOrder.ASCENDING);
    public final IntKeyComparator mostUsedSorter = new IntKeyComparator(app.geo.util.SortOrder.DESCENDING);
    public final DoubleKeyComparator nearestSorter = new DoubleKeyComparator(app.geo.util.SortOrder.ASCENDING);
    public final LongKeyComparator mostRecentSorter = new LongKeyComparator(app.geo.util.SortOrder.DESCENDING);
    public TripView hostCallbacks;
    //Location Listener Object
    public final LocationSource.Listener locationListener = new LocationSource.Listener() {
        @Override
        public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {
        }

        // The new position is stored only while an adapter exists, so userCoordinate also stays
        // unchanged before the first refresh. refreshResults copies userCoordinate into every new
        // adapter, so the last stored fix survives a rebuild.
        @Override
        public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition geoPosition) {
            if (adapter != null) {
                adapter.currentLocation = geoPosition.getCoordinate();
                adapter.notifyDataSetChanged();
                userCoordinate = geoPosition.getCoordinate();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);

        // The search type arrives as an enum constant name under "EXTRA_SEARCH_TYPE". An unknown
        // name is logged and leaves searchType at None, which makes Name the default order below.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("EXTRA_SEARCH_TYPE")) {
                try {
                    searchType = SearchController.SearchMode.valueOf(args.getString("EXTRA_SEARCH_TYPE"));
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Invalid search type provided:" + args.getString("EXTRA_SEARCH_TYPE"));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This position dispatcher object used to monitor location updates, and set same to list entities to update dynamically without reloading the list.
        selectionTracker = new LazyPositionNotifier();

        // This local shadows the sortOrder field. The field is set only when applySortOrder runs
        // at the end.
        PlaceSearchFragment.SortOrder sortOrder;

        // If lastSortOrder has a previous value by any chance, use that to sort the elements instead of searchType check! and it's not first time sort
        if (isFirstSortPending == false && lastSortOrder != null && isSortAvailable(lastSortOrder)) {
            sortOrder = lastSortOrder;
        } else {
            switch (searchType) {
                case Favorites:
                    sortOrder = PlaceSearchFragment.SortOrder.MostUsed;
                    break;
                case Recent:
                case Shared:
                    sortOrder = PlaceSearchFragment.SortOrder.MostRecentlyUsed;
                    break;
                default:
                    sortOrder = PlaceSearchFragment.SortOrder.Name;
            }
        }
        applySortOrder(sortOrder);
    }

    /**
     * Static {@code true} at first startup, becomes false as soon as a sort type is applied, so that this order can be used next time instead of relying on {@code searchType}
     */
    public static boolean isFirstSortPending = true;
    /**
     * Static value to hold the Last sort Order selected of last fragment creation, also if sort is same , use same.
     */
    public static PlaceSearchFragment.SortOrder lastSortOrder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement TripView. The cast failure is rethrown with a
            // message that names the activity and the interface.
            hostCallbacks = (TripView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + TripView.class.getSimpleName() + " interface");
        }

        // SearchFragmentListener is optional. Without it, callbacks stays null and sort visibility
        // changes are simply not reported.
        if (activity instanceof PlaceSearchFragment.SearchFragmentListener) {
            callbacks = (PlaceSearchFragment.SearchFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both host references are cleared so later callbacks, such as group clicks or sort
        // changes, skip a detached activity.
        hostCallbacks = null;
        callbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_list_fragment, container, false);

        // Set up components
        headerShadow = view.findViewById(R.id.search_list_header_shadow);
        headerView = view.findViewById(R.id.search_list_header);
        headerView.setClickable(true);
        headerView.setOnClickListener(headerClickHandler);

        countText = view.findViewById(R.id.search_list_header_count);
        listView = view.findViewById(R.id.search_list_list);
        listView.setScrollListener(scrollHandler);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Until refreshResults creates an adapter, place is null and the click is
                // swallowed. A BasePlace is selected on the map only if it is one of
                // mapContext.routes. A RoutePlace is shown through the host with the
                // DESTINATION_TYPE extra from the activity's intent, which is null when the intent
                // has no extras. Returning true marks the click as handled, so the group is never
                // expanded or collapsed by the list itself.
                PlaceLinkBase place = adapter == null ? null : adapter.getPlace(groupPosition);

                if(place instanceof BasePlace && mapContext.routes.contains(place))
                {
                    mapContext.setRoute((BasePlace) place);
                }
                else if(place instanceof RoutePlace)
                {
                    DestinationType destType = null;
                    Activity activity = getActivity();
                    Intent intent = activity.getIntent();
                    Bundle data = intent.getExtras();
                    if (data != null)
                    {
                        destType = (DestinationType) data.get("DESTINATION_TYPE");
                    }
                    TripView callbacks = hostCallbacks;
                    if(callbacks != null)
                    {
                        callbacks.showRoute((RoutePlace) place, destType);
                    }
                }

                return true;
            }
        });

        OverlayBaseFragment.initDragHandle(this, view, R.id.drag_handle);

        noResultsView = view.findViewById(R.id.no_results_placeholder);
        sortLabel = view.findViewById(R.id.search_list_header_sort);
        sortLabel.setOnClickListener(new ToggleClickListener(this));

        sortGroup = view.findViewById(R.id.search_list_sort_group);
        sortGroupDivider = view.findViewById(R.id.search_list_sort_group_divider);
        sortGroup.setOnCheckedChangeListener(new SortCheckedChangeListener(this));

        PlaceSearchHideListener radioButtonListener = new PlaceSearchHideListener(this);
        // Every SortOrder constant needs a radio button with its viewId in this layout, or
        // findViewById returns null and the loop throws. Orders not offered for the current search
        // type are hidden, and the most-recent button's text switches to the shared wording for
        // Shared searches.
        for (PlaceSearchFragment.SortOrder order : PlaceSearchFragment.SortOrder.values()) {
            RadioButton button = view.findViewById(order.viewId);
            button.setOnClickListener(radioButtonListener);
            button.setVisibility(isSortAvailable(order) ? View.VISIBLE : View.GONE);
            if (order == PlaceSearchFragment.SortOrder.MostRecentlyUsed) {
                button.setText(searchType == SearchController.SearchMode.Shared
                        ? R.string.sort_by_most_recently_shared : R.string.sort_by_most_recently_used);
            }
        }

        selectAllCheckBox = view.findViewById(R.id.search_list_select_all);
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        selectionControl = view.findViewById(R.id.selection_control);

        Button cancelButton = view.findViewById(R.id.cancel_selection);
        cancelButton.setOnClickListener(new PlaceSearchCloseListener(this));
        Button deleteButton = view.findViewById(R.id.delete_selected);
        deleteButton.setOnClickListener(new ConfirmSelectionClickListener(this));

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only unchecking a single item reacts here: it clears select-all. Because
        // setChecked(false) runs first, isChecked is then false and the label always becomes the
        // select-all string.
        if (!checked) {
            //If the user deselected from his list , however select all checked, then select all state must reflect the same.
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setText(selectAllCheckBox.isChecked()
                    ? getResources().getString(R.string.deselect_all)
                    : getResources().getString(R.string.select_all));
        }
    }

    @Override
    public void setPanelListener(OptionCallback listener) {
        scrollListener = listener;
    }

    @Override
    public void setPanelClickListener(View.OnClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public void resetState() {
        // Before onCreateView assigns listView there is nothing to scroll, so the call is ignored.
        if (listView == null) {
            return;
        }

        // Always force the list to scroll to the top
        listView.scrollTo(0, 0);
    }

    @Override
    public void onPageShown() {
        // This does nothing until onCreateView has assigned listView.
        if (listView == null) {
            return;
        }

        listView.dispatchScrollChanged();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState state) {
        OverlayBaseFragment.updateDragHandle(getView(), state, R.id.drag_handle);

        // Collapsing the panel also folds away an open sort group, and the host is told through
        // updateSortVisibility.
        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED && sortVisible) {
            updateSortVisibility(false);
        }
    }

    /**
     * This needs the sort views from onCreateView. The group and its divider always share one
     * visibility, and the host listener, if present, receives the new state.
     */
    public final void updateSortVisibility(boolean show) {
        sortVisible = show;
        sortGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        sortGroupDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        if (callbacks != null) {
            callbacks.onSortVisibilityChanged(show);
        }
    }

    /**
     * Nearest, Name and NameDesc are always offered. MostUsed is offered only for Favorites, and
     * MostRecentlyUsed only for Recent or Shared. With searchType None, for example, the last two
     * buttons are hidden.
     */
    public final boolean isSortAvailable(PlaceSearchFragment.SortOrder order) {
        switch (order) {
            case Nearest:
                return true;
            case MostUsed:
                return searchType == SearchController.SearchMode.Favorites;
            case MostRecentlyUsed:
                return searchType == SearchController.SearchMode.Recent || searchType == SearchController.SearchMode.Shared;
            default:
                return true;
        }
    }

    /**
     * The work is posted to the UI thread, and the activity is checked again inside the Runnable
     * because the fragment can detach between posting and running.
     */
    public final void refreshResults() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    Log.w(TAG, "PROJECT-1668 case2 occurred and was safely ignored ;)");
                    return;
                }
                List routes = mapContext.routes;
                List<RoutePlace> routeLinks = mapContext.carRouteLinks;
                List items = null;
                boolean sortRoutes = false;
                // A list is built only when routes or car route links are non-empty. Otherwise
                // items stays null, the count shows 0 and the no-results view appears. Routes come
                // first, then links, before sorting.
                if ((routes != null && !routes.isEmpty()) || (routeLinks != null && !routeLinks.isEmpty())) {
                    items = new ArrayList<>();
                    if (routes != null) {
                        items.addAll(routes);
                        sortRoutes = true;
                    }
                    if (routeLinks != null) {
                        items.addAll(routeLinks);
                    }
                    // Each place gets the same last known user coordinate, which the nearest sort
                    // and distance display rely on. If no location is available, the error is
                    // logged and the places keep the coordinates they already had.
                    try {
                        GeoCoordinate coordinate = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
                        for (PlaceLinkBase place : (List<PlaceLinkBase>) items) {
                            place.setCoordinate(coordinate);
                        }
                    } catch (LocationException e) {
                        Log.e(TAG, "Couldn't retrieve user location");
                    }
                    // The combined list and mapContext.routes are sorted separately with the same
                    // order. The sorted routes are then written back to the map context, so the
                    // map and the list agree on route order.
                    sortList(PlaceSearchFragment.this, sortOrder, items);//Need to sort based on given
                    if (sortRoutes) {
                        sortList(PlaceSearchFragment.this, sortOrder, routes);
                        mapContext.setRoutes(routes,false);
                    }
                }

                boolean hasItems = items != null && !items.isEmpty();
                noResultsView.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                sortLabel.setVisibility(hasItems ? View.VISIBLE : View.GONE);

                // A new adapter is built on every refresh. It is given userCoordinate because the
                // location listener updates only the adapter that exists when a fix arrives.
                adapter = new SearchListAdapter(getActivity(), listView, items, PlaceSearchFragment.this);
                adapter.currentLocation = userCoordinate;
                // Outside selection mode the header is shown and all selections are cleared. In
                // selection mode the header is hidden, the selection controls and select-all box
                // are shown, and the list is scrolled back to the top.
                if (!selectionMode) {
                    headerView.setVisibility(View.VISIBLE);
                    adapter.selectAll(false);
                } else {
                    adapter.setSelectionMode(true);
                    selectionControl.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                    selectAllCheckBox.setVisibility(View.VISIBLE);
                    resetState();//correct the selection point back to top of list if in selection mode
                }
                listView.setAdapter(adapter);

                int count = items == null ? 0 : items.size();
                // A count of exactly 1 picks the singular string. Any other count, including 0,
                // picks the plural one.
                countText.setText(getResources().getString(count == 1 ?
                        R.string.search_result : R.string.search_results, count));

                // Each refresh ends with the sort group folded away, even if the user had it open.
                updateSortVisibility(false);
            }
        });
    }

    /**
     * This needs sortLabel and sortGroup, so it can run only after onCreateView. It also updates
     * the static lastSortOrder and clears isFirstSortPending, so the next fragment instance can
     * reuse this choice. It ends with a full refresh so the list is re-sorted right away.
     */
    public final void applySortOrder(PlaceSearchFragment.SortOrder order) {

        sortOrder = order;
        lastSortOrder = sortOrder;//Update Static sort order also.
        isFirstSortPending = false;
        switch (sortOrder) {
            case NameDesc:
                sortLabel.setText(R.string.sort_by_name_desc);
                break;
            case Name:
                sortLabel.setText(R.string.sort_by_name);
                break;
            case MostUsed:
                sortLabel.setText(R.string.sort_by_most_used);
                break;
            case Nearest:
                sortLabel.setText(R.string.sort_by_nearest);
                break;
            case MostRecentlyUsed:
                sortLabel.setText(searchType == SearchController.SearchMode.Shared ? R.string.sort_by_most_recently_shared
                        : R.string.sort_by_most_recently_used);
                break;
        }
        // Checking the matching radio button keeps the group in step when the order is set from
        // code rather than by a tap.
        sortGroup.check(sortOrder.viewId);
        refreshResults();
    }

    /**
     * The list is sorted in place with the comparators of the given fragment, so it must be
     * modifiable. A null list is ignored, and Name as well as any order not handled below falls
     * back to ascending by name.
     */
    public static void sortList(PlaceSearchFragment fragment, PlaceSearchFragment.SortOrder order, List items) {
        Objects.requireNonNull(fragment);
        if (items == null) {
            return;
        }

        switch (order) {
            case NameDesc:
                Collections.sort(items, fragment.descendingSorter);
                break;
            case MostUsed:
                Collections.sort(items, fragment.mostUsedSorter);
                break;
            case Nearest:
                Collections.sort(items, fragment.nearestSorter);
                break;
            case MostRecentlyUsed:
                Collections.sort(items, fragment.mostRecentSorter);
                break;
            case Name:
            default:
                Collections.sort(items, fragment.ascendingSorter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These registrations are undone in onPause. refreshResults runs here so changes made
        // while the fragment was paused still appear.
        mapContext.addListener(resultsObserver);
        refreshResults();
        //start dynamic update of the list
        selectionTracker.addListener(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapContext.listeners.remove(resultsObserver);
        selectionTracker.removeListener(locationListener);
    }

    /**
     * Each constant carries the id of its radio button in search_list_fragment. The declaration
     * order is the order in which onCreateView sets the buttons up.
     */
    public enum SortOrder {
        NameDesc(R.id.search_list_sort_name_desc),
        Name(R.id.search_list_sort_name),
        MostUsed(R.id.search_list_sort_most_used),
        Nearest(R.id.search_list_sort_nearest),
        MostRecentlyUsed(R.id.search_list_sort_most_recently_used);

        SortOrder(int viewId) {
            this.viewId = viewId;
        }

        public int viewId;
    }

    /**
     * Implemented by the host activity to be kept in sync with the sorting UI
     */
    public interface SearchFragmentListener {
        /**
         * Called when the sort selection in the list header is shown or hidden.
         *
         * @param visible {@code true} if the sort selection in the header is visible, {@code false} if it's hidden
         */
        void onSortVisibilityChanged(boolean visible);

        void onSortDismissed();

        void onResultsSelected(List<PlaceLinkBase> selectedPlaces);

    }

    /**
     * Any change to places or markers triggers a full refresh. The added and removed lists are not
     * inspected.
     */
    public class ResultsObserver extends MapDataChangeListener {

        @Override
        public void onPlacesChanged(List<RoutePlace> added, List<RoutePlace> removed) {
            refreshResults();
        }

        @Override
        public void onMarkersChanged(List<? extends BasePlace> added, List<? extends BasePlace> removed) {
            refreshResults();
        }

    }
}
