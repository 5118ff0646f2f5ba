/*
 * Shows the preferred car's name, address and distance from the current position in a card header,
 * above an expandable list of recent destinations. onActivityCreated creates the position notifier
 * and requests recent routes. onResume then registers for periodic sync, route-sync events and
 * location updates and asks for the preferred car, and onPause undoes those registrations. Car
 * data arrives through onCarInfoUpdated and is applied on the UI thread by updateCarInfo, which
 * also ends the header's loading state. Location fixes refresh the list adapter's distances.
 * Tapping a list group opens a route or a place overlay, and the route button opens guidance, with
 * a long press asking for alternate routes.
 */
package com.here.hereautomobilecompanion.ui.car;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.common.CardHeader;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;
import com.here.hereautomobilecompanion.widget.ObservableExpandableListView;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ui.mapoptions.OptionCallback;
import ui.mapoptions.OptionItem;
import app.dialogs.DialogQueueManager;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.controller.PositionTracker;
import ui.car.info.CarInfoErrorCallback;
import ui.car.info.CarInfoLoadCallback;
import ui.car.info.EngineInitCallback;
import app.destinations.DestinationType;
import ui.base.mvp.BasePresenterFragment;
import app.planner.panel.OverlayPagerAdapter.PanelPageHost;
import app.place.overlay.SearchListAdapter;
import app.route.trip.TripView;
import app.guidance.route.GuidanceFragment;
import app.map.RouteUtils;
import app.ui.callback.MainThreadExecutor;
import app.location.MapEnginePositionNotifier;
import app.location.PositionDispatcher;
import app.events.EventBus;
import app.events.EventListener;
import app.events.EventType;
import location.listener.LocationException;
import location.listener.LocationSource;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.PlaceModel;
import address.format.AddressFormatter;

import dagger.Module;
import dagger.Provides;

import java.util.List;

import javax.inject.Inject;

/**
 * Fragment for displaying car details.
 */
@Module
public class CarDetailsFragment extends BasePresenterFragment implements
        PeriodicSyncController.PeriodicSyncListener, EventListener, PanelPageHost, SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Parent Activity interface.
     */
    public interface OverlayHost {
        /**
         * Shows the given overlay.
         *
         * @param overlay - fragment to show
         */
        void setOverlayFragment(OverlayBaseFragment overlay);
    }

    public List<PlaceLinkBase> items = null;

    /**
     * Callback interface to pass user actions to
     */
    public TripView activityListener;

    @Inject
    public DialogBuilder dialogBuilder;

    @Inject
    public PeriodicSyncController periodicSyncController;

    @Inject
    public CarInfoController carInfoController;

    @Inject
    public RouteController routeController;

    /**
     * Adapter for managing destination list display.
     */
    public SearchListAdapter adapter;

    /**
     * Cached recent destinations.
     */
    public List<BasePlace> destinations;

    /**
     * Null until onCreateView runs, which is why resetState and onPageShown check it first.
     */
    public ObservableExpandableListView destinationList;

    public CardHeader cardHeader;
    public TextView nameView;
    public TextView addressView;
    public TextView distanceView;
    public ImageButton routeButton;
    public View headerShadow;

    /**
     * Created in onActivityCreated. onResume and onPause call it without a null check, so they
     * rely on onActivityCreated having run first.
     */
    public PositionDispatcher locationTracker;
    /**
     * Receives only the latest fix delivered while the adapter is still null; each early fix
     * overwrites the previous one.
     */
    public GeoPosition pendingPosition;

    /**
     * Set from the activity in onAttach and cleared in onDetach. The group click handler uses it
     * without a check, so it must only fire while the fragment is attached.
     */
    public OverlayHost overlayHost;

    /**
     * Kept so the header listener can be reapplied in onCreateView and onResume after onPause
     * clears it.
     */
    public View.OnClickListener headerClickListener;

    public OptionCallback scrollCallback;

    public final LocationSource.Listener locationListener = new LocationSource.Listener() {
        @Override
        public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {
            // Checks the global tracker's status for any provider rather than the provider and
            // status passed in. The distance is hidden only when that status is DISABLED.
            distanceView.setVisibility(((PositionTracker) PositionTracker.Holder.INSTANCE).getServiceStatus(LocationSource.Provider2.ANY) == LocationSource.Status2.DISABLED ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition geoPosition) {
            if (adapter == null) {
                // Keep the position while the adapter does not exist yet
                pendingPosition = geoPosition;
            } else {
                // Giving the adapter the new coordinate and redrawing the list refreshes each
                // row's distance from the user.
                adapter.currentLocation = geoPosition.getCoordinate();
                adapter.notifyDataSetChanged();
            }
        }
    };

    public OptionCallback listScrollListener = new OptionCallback() {
        @Override
        public void onItemChanged(OptionItem overlay, int top, int bottom) {
            if (headerShadow != null) {
                // A bottom value of 0 hides the shadow. INVISIBLE is used rather than GONE, so the
                // view keeps its layout space.
                headerShadow.setVisibility(bottom > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            if (scrollCallback != null) {
                // Forwards every scroll change to the panel callback set through setPanelListener.
                scrollCallback.onItemChanged(overlay, top, bottom);
            }
        }
    };

    @Provides
    public static CarDetailsFragment provideFragment() {
        // Each call builds a new, unattached fragment.
        return new CarDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_details_general, container, false);

        cardHeader = (CardHeader) view.findViewById(R.id.car_details_view);
        headerShadow = view.findViewById(R.id.car_details_header_shadow);
        nameView = (TextView) view.findViewById(R.id.car_details_general_name);
        addressView = (TextView) view.findViewById(R.id.car_details_general_address);
        distanceView = (TextView) view.findViewById(R.id.car_details_general_distance);
        routeButton = (ImageButton) view.findViewById(R.id.car_details_route_button);
        // headerClickListener may still be null at this point; setPanelClickListener applies it
        // later if it arrives after the view exists.
        cardHeader.setOnClickListener(headerClickListener);

        destinationList = (ObservableExpandableListView) view.findViewById(R.id.car_details_destination_list);
        destinationList.setScrollListener(listScrollListener);
        destinationList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                // With no adapter the place is null, so neither branch runs, but the click is
                // still consumed.
                PlaceLinkBase place = adapter == null ? null : adapter.getPlace(position);
                if (place instanceof RoutePlace) {
                    activityListener.showRoute((RoutePlace) place, DestinationType.RECENT);
                } else if (place instanceof LocationPlaceLink) {
                    // Show place that was selected and supply the alternative search results
                    OverlayPlacesPlainFragment searchListFragment = new OverlayPlacesPlainFragment();
                    // The place overlay gets the whole cached destination list, with the tapped
                    // place preselected.
                    searchListFragment.plainPlaces = destinations;
                    searchListFragment.autoSelect = true;
                    searchListFragment.selectedPlace = (LocationPlaceLink) place;
                    overlayHost.setOverlayFragment(searchListFragment);
                }
                // Returning true marks the click as handled, so tapping a group never expands or
                // collapses it.
                return true;
            }
        });
        routeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press requests alternate routes. Returning true consumes the press, so
                // the plain click handler does not also fire.
                handleRouteButton(CarDetailsFragment.this, true);
                return true;
            }
        });

        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRouteButton(CarDetailsFragment.this, false);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both OverlayHost and TripView, or these casts throw a
        // ClassCastException during attach.
        overlayHost = (OverlayHost) activity;
        activityListener = (TripView) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the activity after detaching.
        overlayHost = null;
        activityListener = null;

        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The header stops reacting to clicks while paused; onResume reattaches the stored
        // listener.
        cardHeader.setOnClickListener(null);

        if (periodicSyncController.listeners.contains(this)) {
            periodicSyncController.listeners.remove(this);
        }

        EventBus.INSTANCE.unsubscribe(this, EventType.ROUTES_SYNC_FINISHED);
        // Stops the location updates that onResume started, so no fix reaches the list while
        // paused.
        locationTracker.removeListener(locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        cardHeader.setOnClickListener(headerClickListener);
        periodicSyncController.listeners.add(this);
        EventBus.INSTANCE.subscribe(this, EventType.ROUTES_SYNC_FINISHED);

        // The header stays in its loading state until updateCarInfo calls setLoading(false).
        cardHeader.setLoading(true);
        Futures.addCallback(carInfoController.getPreferredCar(), new CarInfoErrorCallback(this, this), new MainThreadExecutor(true));

        if (adapter != null) {
            // Redraws the existing list on return so rows reflect any state that changed while
            // paused.
            adapter.notifyDataSetChanged();
        }

        locationTracker.addListener(locationListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before onResume, which registers locationListener on this notifier.
        locationTracker = new MapEnginePositionNotifier();
        Futures.addCallback(((CompanionApp) getActivity().getApplication()).initFuture, new EngineInitCallback(this), new MainThreadExecutor());
        // The same request is reissued from onEvent after each ROUTES_SYNC_FINISHED.
        routeController.requestRecentRoutes(new CarInfoLoadCallback(this, this));
    }

    @Override
    public void onCarInfoUpdated(PlaceModel carInfo) {
        // Copied into a final local so the anonymous Runnable can capture it.
        final PlaceModel finalCarInfo = carInfo;

        // If the fragment is detached, there is no activity and the update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCarInfo(CarDetailsFragment.this, finalCarInfo);
                }
            });
        }
    }

    @Override
    public void onNoCarFound() {
        // Do nothing
    }

    /**
     * With null info, shows the not-available text, clears the address and distance, and hides the
     * route button and list. Otherwise it fills the name, address and distance and shows both.
     * Either way it ends the header's loading state.
     */
    public static void updateCarInfo(CarDetailsFragment fragment, PlaceModel carInfo) {
        if (carInfo == null) {
            fragment.nameView.setText(R.string.car_info_updated_not_available);
            fragment.addressView.setText("");
            fragment.distanceView.setText("");
            fragment.routeButton.setVisibility(View.GONE);
            fragment.destinationList.setVisibility(View.GONE);
        } else {
            // A null or empty place id gives an empty name; otherwise it is trimmed, so "  Car 1 "
            // shows as "Car 1".
            fragment.nameView.setText(Strings.isNullOrEmpty(carInfo.getPlaceId()) ? "" : carInfo.getPlaceId().trim());

            Location2 location = carInfo.getLocation();
            Address2 address;

            // Falls back to the unknown-location text when the car has no location or its location
            // has no address.
            if (location != null && (address = location.address) != null) {
                fragment.addressView.setText(AddressFormatter.formatAddress(address));
            } else {
                fragment.addressView.setText(R.string.route_unknown_location);
            }

            PositionTracker tracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
            // NaN stands for "distance unknown" and survives when getLastKnownCoordinate throws a
            // LocationException.
            double distance = Double.NaN;
            try {
                GeoCoordinate coordinate = tracker.getLastKnownCoordinate();
                distance = carInfo.getPosition().distanceTo(coordinate);
            } catch (LocationException e) {
                // Current position unknown, distance stays NaN
            }
            // formatDistance receives NaN whenever the user's position could not be read.
            fragment.distanceView.setText(RouteUtils.formatDistance(fragment.getActivity(), distance));
            fragment.routeButton.setVisibility(View.VISIBLE);
            fragment.destinationList.setVisibility(View.VISIBLE);
        }

        fragment.cardHeader.setLoading(false);
    }

    @Override
    public void resetState() {
        if (destinationList != null) {
            // Scroll to top of list
            destinationList.scrollTo(0, 0);
        }
    }

    @Override
    public void onPageShown() {
        if (destinationList != null) {
            // Re-sends the list's current scroll position so the header shadow and the panel
            // callback match it when this page becomes visible.
            destinationList.dispatchScrollChanged();
        }
    }

    @Override
    public void setPanelListener(OptionCallback listCallback) {
        // Replaces any earlier callback; listScrollListener forwards scroll changes to whichever
        // one is current.
        scrollCallback = listCallback;
    }

    @Override
    public void setPanelClickListener(View.OnClickListener listener) {
        // Stored for onCreateView and onResume, and applied at once if the header already exists.
        headerClickListener = listener;

        if (cardHeader != null) {
            cardHeader.setOnClickListener(listener);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState slidingUpPanelState) {
        // Updates the drag handle in the view to match the panel's new state.
        OverlayBaseFragment.updateDragHandle(getView(), slidingUpPanelState, R.id.drag_handle);
    }

    /**
     * When location service for any provider is DISABLED, queues the location-disabled dialog at
     * medium priority. Otherwise it opens the guidance overlay, passing alternateRoutes through.
     */
    public static void handleRouteButton(CarDetailsFragment fragment, boolean alternateRoutes) {
        if (((PositionTracker) PositionTracker.Holder.INSTANCE).getServiceStatus(LocationSource.Provider2.ANY)
                == LocationSource.Status2.DISABLED) {
            DialogQueueManager.Holder.INSTANCE.show(fragment.dialogBuilder.createLocationDisabledDialog(fragment.getActivity()),
                    DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, fragment.getFragmentManager(), null);
        } else {
            // Assumes the host activity is a MainActivity; any other host makes this cast throw.
            MainActivity activity = (MainActivity) fragment.getActivity();
            activity.setOverlayFragment(GuidanceFragment.newInstance(alternateRoutes, true, true));
        }
    }

    @Override
    public void onEvent(EventType eventType, Bundle eventData) {
        if (eventType == EventType.ROUTES_SYNC_FINISHED) {
            // After routes finish syncing, the recent routes are fetched again so the list shows
            // the synced data.
            routeController.requestRecentRoutes(new CarInfoLoadCallback(this, this));
        }
    }
}
