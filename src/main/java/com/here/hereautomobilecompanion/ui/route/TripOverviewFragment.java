/*
 * Shows the trip overview panel for the car route held in the shared MapContext. The header shows
 * the destination, the main road, total time and distance, and a favorite button; below it, an
 * expandable list shows route elements with their maneuvers. onCreateView builds the views and
 * wires clicks. onResume registers with the navigation registry and MapContext and fills the
 * header and list when a car route exists; onPause unregisters both. MapChangeListener repeats the
 * refresh when the route place changes, and onActivityCreated adds a public transport disclaimer
 * footer.
 */
package com.here.hereautomobilecompanion.ui.route;

import app.entity.model.Route2;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.TransitRouteSourceAttribution;
import com.here.android.mpa.routing.TransitRouteSupplier;
import com.here.android.mpa.routing.TransitRouteSupplierNote;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.here.hereautomobilecompanion.widget.ObservableFloatingGroupExpandableListView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.util.ManeuverFormatter;
import app.util.ResourceUtils;
import app.controller.PositionTracker;
import app.guidance.reroute.NavigationRegistry;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;
import ui.base.mvp.BasePresenterFragment;
import app.map.position.MapDataChangeListener;
import ui.route.guard.ClickGuard;
import ui.route.guard.GuardedClickListener;
import ui.route.guard.GuardedLongClickListener;
import app.planner.panel.OverlayPagerAdapter;
import app.route.trip.RouteManeuverAdapter;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.core.main.util.guidance.LocationPreferences;
import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;
import app.dialogs.BaseAlertDialog;
import app.dialogs.DialogQueueManager;
import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import location.listener.LocationSource;
import app.sender.model.Place2;
import app.sender.model.PlaceModel;
import app.repository.init.RepositoryHolder;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;

/**
 * Responsible for rendering whole trip overview (all groups of current trip) and providing means to
 * it's modification.
 */
public class TripOverviewFragment extends BasePresenterFragment
        implements OverlayPagerAdapter.PanelPageHost, NavigationRegistry.NavigationListener,
        BaseAlertDialog.ClickHandler,
        SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Also used by FavoriteSaveCallback for its failure log.
     */
    public static final String TAG = TripOverviewFragment.class.getSimpleName();

    /**
     * Interface that must be implemented by parent activity, in order to handle interaction related
     * to trip overview
     */
    public interface TripOverviewHost {

        /**
         * Open or close the dock panel
         *
         * @param expanded Specifies whether dock panel should be collapsed or expanded
         */
        void setExpanded(boolean expanded);

        /**
         * Notification that user changed group in trip overview
         *
         * @param group Selected group index
         */
        void onGroupSelected(int group);
    }

    /**
     * Static, so every instance shares it; calculateRouteVia rewrites it whenever the first
     * segment has a route.
     */
    public static String viaText;

    public ObservableFloatingGroupExpandableListView routeList;

    public RouteManeuverAdapter routeListAdapter;

    public TextView routeToTextView;

    public Button favoritesButton;

    public TextView viaTextView;

    public TextView overviewTextView;

    public ImageView editRouteButton;

    public TripOverviewHost hostListener;

    public OverlayBaseFragment.OverlayHost overlayListener;

    public View.OnClickListener headerClickListener;

    public OptionCallback navigationListener;

    public ImageView headerShadow;

    /**
     * -1 means no group has been selected yet; onGroupClick stores the new index when a different
     * group is expanded.
     */
    public int selectedGroupIndex = -1;

    @Inject
    public MapContext mapContext;

    @Inject
    public RouteController routeController;

    @Inject
    public CarInfoController carInfoController;

    /**
     * Completed at most once, with the preferred car's place id from the first successful lookup
     * in refreshRouteList.
     */
    public final SettableFuture<String>        destinationFuture     = SettableFuture.create();
    /**
     * Completed in onCreate when repository initialisation reports back: with a new RoutesProvider
     * on success, otherwise with the reported exception.
     */
    public       SettableFuture<RoutesProvider> routesProviderFuture = SettableFuture.create();

    @Inject
    public DialogBuilder dialogBuilder;

    public MapChangeListener mapChangeListener = new MapChangeListener();

    /**
     * Header taps go through this delegate so setPanelClickListener can set or replace the real
     * listener after the view is built; taps are ignored while that listener is null.
     */
    public View.OnClickListener headerClickDelegate = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (headerClickListener != null) {
                headerClickListener.onClick(v);
            }
        }
    };

    /**
     * Shows the header shadow only when the new position is past 0, then forwards the event to the
     * panel listener if one is set.
     */
    public OptionCallback scrollListener = new OptionCallback() {

        @Override
        public void onItemChanged(OptionItem item, int oldPos, int newPos) {
            if (headerShadow != null) {
                headerShadow.setVisibility(newPos > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (navigationListener != null) {
                navigationListener.onItemChanged(item, oldPos, newPos);
            }
        }
    };

    @Override
    public void setPanelListener(OptionCallback listener) {
        this.navigationListener = listener;
    }

    /**
     * Toggle between various collapsed/expanded panel states
     *
     * @param guard  Click event guard that must be unblocked
     * @param expand Whether to expand or to hide dock panel
     */
    public static void toggleWithPermission(TripOverviewFragment fragment, ClickGuard guard, boolean expand) {
        PositionTracker positionTracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
        // When the location service reports DISABLED for any provider, the guard is reset and a
        // location-disabled dialog is queued at medium priority instead of changing the panel.
        // Otherwise the host expands or collapses the panel.
        if (positionTracker.getServiceStatus(LocationSource.Provider2.ANY) == LocationSource.Status2.DISABLED) {
            guard.reset();
            DialogQueueManager.Holder.INSTANCE.show(
                    fragment.dialogBuilder.createLocationDisabledDialog(fragment.getActivity()),
                    DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, fragment.getChildFragmentManager(), null);
        } else {
            fragment.hostListener.setExpanded(expand);
        }
    }

    /**
     * Takes effect only once refreshRouteList has created the adapter; each refresh makes a new
     * adapter set from LocationPreferences, replacing this value.
     */
    public void setCompactMode(boolean enabled) {
        if (routeListAdapter != null) {
            routeListAdapter.setCarLocationEnabled(enabled);
        }
    }

    public void onGpsLost() {
        Log.e(TAG, "GPS lost");
    }

    @Override
    public void onGuidanceRefreshed() {
        // Not interested
    }

    @Override
    public void onGuidanceStarted() {
        // Not interested
    }

    @Override
    public void onGuidanceStopped() {
        // Not interested
    }

    public void onGpsRestored() {
        Log.e(TAG, "GPS restored");
    }

    @Override
    public void resetState() {
        // Does nothing before onCreateView has created the list.
        if (routeList == null) {
            return;
        }
        routeList.scrollTo(0, 0);
    }

    @Override
    public void onNavigationModeChanged(NavigationManager.NavigationMode newMode, NavigationRegistry.GuidanceEvent event) {
        Log.e(TAG, "Guidance ended");
    }

    @Override
    public void onManeuverChanged(Maneuver maneuver) {
        Log.e(TAG, "Next maneuver: " + maneuver);
    }

    @Override
    public void onPositionUpdated(GeoPosition position, int mapMatchingStatus) {
        //Not interested.
    }

    @Override
    public void onRouteChanged(Route router) {
        Log.e(TAG, "Next route calculated: " + router);
    }

    public final void updateFavoriteButton(RouteBase route, boolean allowToggle) {
        // Returns early when called before onCreateView has found the button.
        if (favoritesButton == null) {
            return;
        }
        final EntityReference dst    = route.getPlace();
        // enable means the button offers to add. It is true when the route entity is not a
        // favorite and either the destination place is not a favorite or toggling is not allowed.
        // Example: route not favorite, place favorite, allowToggle true gives false, so the button
        // shows delete.
        final boolean     enable = !((Route2) route).entity.favorite && (!((PlaceEntity) dst.value).favorite || !allowToggle);
        final int         image  = enable ? R.drawable.icon_add_favorite :
                                   R.drawable.icon_delete_favorite;
        int textId =
                enable ? R.string.favourites_add : R.string.favourites_delete;
        favoritesButton.setText(textId);
        favoritesButton
                .setCompoundDrawablesWithIntrinsicBounds(null, getActivity().getDrawable(image),
                                                         null, null);
        // A new listener is attached on every update and carries the chosen action: the next click
        // adds when enable was true and removes otherwise.
        favoritesButton.setOnClickListener(new FavoriteClickListener(this, route, enable, allowToggle));
    }


    @Override
    public void onButtonClick(BaseAlertDialog dialog, int tag, BaseAlertDialog.DialogButton button) {
        // Only the OK button of the route options error dialog opens the trip planner; every other
        // dialog tag and button is ignored.
        if (tag == R.id.route_options_error_dialog &&
            BaseAlertDialog.DialogButton.DIALOG_OK == button) {
            TripPlannerActivity.startWithAction(getActivity(), "ACTION_DISPLAY_TRIP_PLANNER");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final LayoutInflater  inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RoutePlace      rp       = mapContext.carRouteLink;
        // Without a car route the element list is empty, so no disclaimer footer is added.
        final RouteBase       route    = rp == null ? null : rp.route;
        final List<RouteElement> elements = route == null ? Collections.<RouteElement>emptyList() : route.getElements();
        boolean containsPt = false;
        // The disclaimer is built only when at least one element uses public transport.
        for (RouteElement pe : elements) {
            if (pe.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                containsPt = true;
            }
        }
        if (containsPt) {
            final TextView disclTextView = (TextView) inflater.inflate(R.layout.pt_disclaimer, null);
            SpannableStringBuilder   ptDisclaimer = new SpannableStringBuilder();
            ptDisclaimer.append(getString(R.string.public_transport_disclaimer)).append("\n\n");

            // A LinkedHashSet drops identical supplier texts but keeps first-seen order, so a
            // supplier shared by several elements is listed once.
            LinkedHashSet<String> texts = new LinkedHashSet<>();
            for (RouteElement pRouteElement : elements) {
                if (pRouteElement.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                    Route braRoute = pRouteElement.getRoute();

                    if ((braRoute != null) && (braRoute.getTransitRouteSourceAttribution() != null)) {
                        TransitRouteSourceAttribution braSrcAttr = braRoute.getTransitRouteSourceAttribution();
                        if (braSrcAttr.getSuppliers() != null) {
                            for (TransitRouteSupplier s : braSrcAttr.getSuppliers()) {
                                // A supplier with notes contributes them joined by " | ", with the
                                // disclaimer note first. A supplier without notes but with both a
                                // title and a URL contributes an HTML link instead; any other
                                // supplier contributes nothing.
                                if (s.getNotes() != null && !s.getNotes().isEmpty()) {
                                    StringBuilder noteText = new StringBuilder();
                                    // Notes are keyed by type, so a later note of the same type
                                    // replaces an earlier one.
                                    HashMap<String, String> notes = new HashMap<>();
                                    for (TransitRouteSupplierNote n : s.getNotes()) {
                                        notes.put(n.getType(), n.getText());
                                    }
                                    String disclaimerText = notes.get("disclaimer");
                                    if (disclaimerText != null) {
                                        noteText.append(disclaimerText);
                                        notes.remove("disclaimer");
                                        if (!notes.isEmpty()) {
                                            noteText.append(" | ");
                                        }
                                    }
                                    // Remaining notes follow in HashMap iteration order, not their
                                    // original order. Example: a disclaimer D plus one other note
                                    // X gives "D | X".
                                    for (Iterator<String> it = notes.values().iterator(); it.hasNext(); ) {
                                        noteText.append(it.next());
                                        if (it.hasNext()) {
                                            noteText.append(" | ");
                                        }
                                    }
                                    texts.add(noteText.toString());
                                } else if (!TextUtils.isEmpty(s.getTitle()) && !TextUtils.isEmpty(s.getUrl())) {
                                    texts.add(String.format("<a href='%1$s'>%2$s</a>", s.getUrl(), s.getTitle()));
                                }
                            }
                        }
                    }
                }
            }
            SpannableStringBuilder    links = new SpannableStringBuilder();
            for (String text : texts) {
                // Each text is parsed as HTML, so link markup becomes clickable spans; a blank
                // line separates the texts.
                links.append(Html.fromHtml(text)).append("\n\n");
            }

            ptDisclaimer.append(links);
            disclTextView.setText(ptDisclaimer, TextView.BufferType.SPANNABLE);

            boolean uri_link_underline = ResourceUtils.getBooleanResource(getActivity(), R.bool.show_link_underline);

            // When the resource turns underlines off, UiUtils.replaceUrlSpans rewrites the URL
            // spans using the explanatory link colour.
            if (!uri_link_underline) {
                int linkColor = getResources().getColor(R.color.text_explanatory_link_color);
                Spannable text = (Spannable) disclTextView.getText();
                UiUtils.replaceUrlSpans(text, linkColor, 0);
                disclTextView.setText(text);
            }
            // LinkMovementMethod makes the link spans respond to taps.
            disclTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // routeList already exists here because a fragment's onCreateView runs before
            // onActivityCreated.
            routeList.addFooterView(disclTextView);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must implement both host interfaces, or attaching fails with a
        // ClassCastException naming the missing one; onCreateView relies on overlayListener being
        // set.
        try {
            hostListener = (TripOverviewHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + TripOverviewHost
                    .class.getSimpleName() + " interface");
        }

        try {
            overlayListener = (OverlayBaseFragment.OverlayHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + OverlayBaseFragment.OverlayHost.class
                    .getSimpleName() + " interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {

            @Override
            public void onFinish(final Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    routesProviderFuture.set(new RoutesProvider());
                } else {
                    routesProviderFuture.setException(result.exception);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView   = inflater.inflate(R.layout.trip_overview_fragment, container, false);
        routeToTextView = (TextView) rootView.findViewById(R.id.trip_overview_header_route_to);
        viaTextView = (TextView) rootView.findViewById(R.id.trip_overview_header_via_text);
        overviewTextView = (TextView) rootView.findViewById(R.id.trip_overview_header_overview);
        Button controlButton = (Button) rootView.findViewById(R.id.route_control_guidance);
        routeList = (ObservableFloatingGroupExpandableListView) rootView
                .findViewById(R.id.route_overview_list);

        routeList.setScrollListener(scrollListener);
        // The favorite button sits in a list header row, so it scrolls with the list rather than
        // staying in the fixed header.
        ViewGroup headerButtons = (ViewGroup) inflater.inflate(R.layout.trip_overview_buttons, null);
        routeList.addHeaderView(headerButtons);
        favoritesButton = (Button) headerButtons.findViewById(R.id.trip_overview_favorites_button);
        editRouteButton = (ImageView) rootView.findViewById(R.id.edit_route_button);
        headerShadow = (ImageView) rootView.findViewById(R.id.trip_overview_header_shadow);

        final View headerView = rootView.findViewById(R.id.trip_overview_header);
        headerView.setClickable(true);
        headerView.setOnClickListener(headerClickDelegate);

        // Both guidance button listeners share one ClickGuard: the overlay fragment's
        // refreshHelper when one is available, else a new guard.
        ClickGuard ref = null;
        if (overlayListener.getOverlayFragment() != null) {
            ref = overlayListener.getOverlayFragment().refreshHelper;
        }
        if (ref == null) {
            ref = new ClickGuard(true);
        }

        routeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapsing any group clears the map features, then the list re-dispatches its
                // scroll change so the shadow and panel listener update.
                mapContext.setMapFeatures(null);
                routeList.dispatchScrollChanged();
            }
        });

        routeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true below tells the list the click is handled, so this code performs
                // all expanding and collapsing itself.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    // A click on a different group first collapses the previously selected one.
                    // Example: with group 2 selected, clicking group 4 collapses 2 and stores 4.
                    if (groupPosition != selectedGroupIndex) {
                        routeList.collapseGroup(selectedGroupIndex);
                        selectedGroupIndex = groupPosition;
                    }
                    parent.expandGroup(groupPosition);
                    parent.setSelectedGroup(groupPosition);
                    if (hostListener != null) {
                        hostListener.onGroupSelected(groupPosition);
                    }

                    final List<RoutePlaceLink> segments = mapContext.segments;
                    // A group with no matching segment leaves the map features unchanged.
                    if (segments != null && groupPosition >= 0 && groupPosition < segments.size()) {
                        mapContext.setMapFeatures(mapContext.segments.get(groupPosition));
                    }
                }

                return true;
            }
        });

        controlButton.setLongClickable(true);
        // A long press asks to expand the panel and a plain click asks to collapse it; both pass
        // through the location check in toggleWithPermission.
        controlButton.setOnLongClickListener(new GuardedLongClickListener(ref) {

            @Override
            public boolean onLongClick(View v, ClickGuard guard) {
                toggleWithPermission(TripOverviewFragment.this, guard, true);
                return false;
            }
        });

        controlButton.setOnClickListener( new GuardedClickListener(ref) {

            @Override
            public void onClick(View v, ClickGuard guard) {
                toggleWithPermission(TripOverviewFragment.this, guard, false);
            }
        });

        editRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripPlannerActivity.startWithAction(getActivity(), "ACTION_DISPLAY_TRIP_PLANNER");
            }
        });
        OverlayBaseFragment.initDragHandle(this, rootView, R.id.drag_handle);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume registered, so map and navigation callbacks stop while the fragment
        // is paused.
        mapContext.listeners.remove(mapChangeListener);
        NavigationRegistry.Holder.INSTANCE.removeListener(this);
    }

    @Override
    public void onRerouteBegin() {
        Log.e(TAG, "Reroute began");
    }

    @Override
    public void onRerouteEnd() {
        Log.e(TAG, "Reroute ended");
    }

    @Override
    public void onResume() {
        super.onResume();

        NavigationRegistry.Holder.INSTANCE.addListener(this);

        mapContext.addListener(mapChangeListener);

        // Without a car route the header and list keep their previous content; updateHeader and
        // refreshRouteList both dereference carRouteLink.
        if (mapContext.carRouteLink == null) {
            return;
        }
        updateHeader();
        refreshRouteList();
    }

    @Override
    public void setPanelClickListener(View.OnClickListener panelClickListener) {
        headerClickListener = panelClickListener;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState state) {
        // Only the new state updates the drag handle; slide progress is ignored above.
        OverlayBaseFragment.updateDragHandle(getView(), state, R.id.drag_handle);
    }

    /**
     * Updates header of the route list
     */
    public final void updateHeader() {

        // Precondition: mapContext.carRouteLink is non-null, as onResume checks before calling.
        final RoutePlace rp             = mapContext.carRouteLink;
        final RouteBase  route          = rp.route;
        final List<RoutePlaceLink> segments = mapContext.segments;
        final String        routeViaText = calculateRouteVia(segments);
        final Place2        destination  = route.getPlace();
        // A car destination is labelled by its id; any other place gets a display name from
        // UiUtils.
        final String        name         = destination.getType() == Place2.PlaceType.CAR
                                           ? destination.getId() : UiUtils.placeName(
                                                   getActivity(), destination);

        routeToTextView.setText(getResources().getString(R.string.route_to, name));
        viaTextView.setText(routeViaText);

        // Duration and length are sums over all segments, skipping null segments and segments
        // without a route. Duration uses each route's travel time excluding traffic. Example:
        // segments of 600 s and 900 s give 1500 s.
        long duration = 0L;
        if (segments != null) {
            for (RoutePlaceLink rpl : segments) {
                final Route braRoute = rpl == null ? null : rpl.route;
                if (braRoute != null) {
                    duration += (long) braRoute.getTtaExcludingTraffic(268435455).getDuration();
                }
            }
        }
        int length = 0;
        if (segments != null) {
            for (RoutePlaceLink rpl : segments) {
                final Route braRoute = rpl == null ? null : rpl.route;
                length += braRoute == null ? 0 : braRoute.getLength();
            }
        }
        overviewTextView.setText(RouteUtils.formatDurationSeconds(getActivity(), duration) + "  |  "
                + RouteUtils.formatDistance(getActivity(), length));
        // The favorite button may offer removal only for routes that are completed or valid; see
        // updateFavoriteButton.
        boolean enableToggle = route.isCompleted() || route.isValid();
        updateFavoriteButton(route, enableToggle);
    }

    /**
     * Returns an empty string when there are no segments, the first segment has no route, or no
     * road label was found; only the first segment is examined.
     */
    private String calculateRouteVia(final List<RoutePlaceLink> segments) {
        String routeViaText = "";
        if (segments != null && segments.size() > 0) {
            final Route firstRoute = segments.get(0).route;
            String      via        = null;
            if (firstRoute != null) {
                // The road of the longest stretch between maneuvers names the route
                final List<Maneuver> maneuvers = firstRoute.getManeuvers();
                int                  dist      = 0;
                viaText = null;
                for (Maneuver maneuver : maneuvers) {
                    // The strict comparison keeps the earliest maneuver among equal longest
                    // stretches. Example: distances 300, 800, 800 pick the road of the second
                    // maneuver.
                    if (maneuver.getDistanceToNextManeuver() > dist) {
                        dist = maneuver.getDistanceToNextManeuver();
                        viaText = ManeuverFormatter.getManeuverRoadLabel(getActivity(), maneuver,
                                                                         maneuvers);
                    }
                }
                via = viaText;
            }

            if (!Strings.isNullOrEmpty(via)) {
                routeViaText = getResources().getString(R.string.route_via, via);
            }
        }
        return routeViaText;
    }

    /**
     * Fills the list of maneuvers
     *
     * @return true if all data was successfully filled
     */
    public final boolean refreshRouteList() {
        // Precondition: carRouteLink is non-null. A fresh adapter is built on every call, so
        // groups and routes from an earlier route are discarded.
        final RoutePlace rp    = mapContext.carRouteLink;
        final RouteBase  route = rp.route;

        routeListAdapter = new RouteManeuverAdapter(getActivity());
        routeListAdapter.setCarLocationEnabled(LocationPreferences.Mode.INSTANCE.isEnabled());

        // The preferred car arrives asynchronously and its callback runs on whichever thread
        // completes the future. It writes the selected id to whatever adapter the field holds at
        // that moment; a failure is ignored.
        Futures.addCallback(carInfoController.getPreferredCar(), new FutureCallback<PlaceModel>() {

            @Override
            public void onSuccess(PlaceModel result) {
                if (!destinationFuture.isDone()) {
                    destinationFuture.set(result.getPlaceId());
                }
                routeListAdapter.selectedRouteId = result.getPlaceId();
            }

            @Override
            public void onFailure(Throwable t) {}
        }, MoreExecutors.directExecutor());

        // All route elements except the first one
        final List<RouteElement> elements = route == null ? null : route.getElements();
        // Example: elements A, B, C give groups B and C; with one element or none, groups is null.
        routeListAdapter.groups = elements != null && elements.size() > 1
                ? new ArrayList<>(elements.subList(1, elements.size())) : null;
        List<RoutePlaceLink> segments = mapContext.segments;
        List<Route> braRoutes = new ArrayList<>();
        if (segments != null) {
            for (RoutePlaceLink rpl : segments) {
                Route braRoute = rpl.route;
                if (braRoute != null) {
                    braRoutes.add(braRoute);
                }
            }
        }
        // The adapter is attached only when every segment has a route; otherwise the list keeps
        // its previous adapter and false is returned. Each route's maneuvers are stored at the
        // same index as the route.
        if (segments != null && segments.size() == braRoutes.size()) {
            routeListAdapter.routes = braRoutes;
            routeListAdapter.maneuverLists.clear();
            for (Route braRoute : routeListAdapter.routes) {
                routeListAdapter.maneuverLists.add(braRoute.getManeuvers());
            }
            routeListAdapter.expandableListView = routeList;
            routeList.setAdapter(routeListAdapter);
            return true;
        }
        return false;
    }

    @Override
    public void onPageShown() {
        // Before onCreateView there is no list to re-dispatch.
        if (routeList == null) {
            return;
        }
        routeList.dispatchScrollChanged();
    }

    public class MapChangeListener extends MapDataChangeListener {

        @Override
        public void onPlaceUpdated(final RoutePlace oldPlace, final RoutePlace newPlace) {
            // Refreshes only when an existing place is replaced, not when one is first set, and
            // only while the fragment is added to its activity.
            if (oldPlace == null || !isAdded() || isDetached()) {
                return;
            }

            updateHeader();
            refreshRouteList();
        }
    }
}
