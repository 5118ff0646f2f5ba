/*
 * Shows one selected place on the map overlay, chosen by the PLACE_TYPE argument once favorites
 * and the map are ready. loadInitialPlaces stores the favorites list, then dispatches on the place
 * type to one of three deliver methods. These fetch a car place, the user's last known position or
 * a place link, each through a future whose callback runs on the main thread. The callbacks write
 * selectedPlace, call syncSelectedPlace so that a matching favorite lends its route, and draw the
 * place with showSelectedPlaceOnMap. selectedPlace and favorites are public state shared with
 * those callback classes.
 */
package app.place.overlay;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.search.SearchItem;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

import app.controller.PositionTracker;
import app.place.model.BasePlace;
import app.place.model.UserPickedPlace;
import app.map.MapMarkerFactory;
import app.ui.callback.FragmentCallback;
import app.ui.callback.MainThreadExecutor;
import location.listener.LocationException;
import app.sender.model.PlaceModel;

import java.util.List;

public class PlaceOverlayFragment extends OverlayPlacesBaseFragment {

    public static final String TAG = PlaceOverlayFragment.class.getSimpleName();

    /**
     * Written by the deliver methods and the callback classes, and null until one of them runs;
     * updateEmptyState uses that null to hide the sliding panel.
     */
    public BasePlace selectedPlace;

    /**
     * Filled by the favoritesFuture callback; while it is null, syncSelectedPlace treats every
     * place as having no route.
     */
    public List<BasePlace> favorites;

    public ListenableFuture<List<BasePlace>> favoritesFuture;

    public PlaceOverlayFragment() {
        super();

        searchMode = SearchController.SearchMode.Search;
    }

    /**
     * No-op: search results do not change what this overlay shows.
     */
    @Override
    public void onResults(List<? extends BasePlace> places, ErrorCode errorCode) {
    }

    @Override
    public void applyResults(List<? extends BasePlace> origin, ErrorCode errorCode) {
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    /**
     * Copies the route of the first favorite that BasePlace.isSameRoute matches onto selectedPlace
     * and sets hasRoute. If favorites is null or nothing matches, the route is cleared instead.
     * selectedPlace must be non-null, since both paths dereference it.
     */
    public final void syncSelectedPlace() {
        if (null != favorites) {
            for (final BasePlace place : favorites) {
                if (BasePlace.isSameRoute(place, selectedPlace)) {
                    selectedPlace.route = place.buildRoute();
                    selectedPlace.hasRoute = true;
                    return;
                }
            }
        }

        selectedPlace.clearRoute();
    }

    /**
     * Replaces the map's route set with a one-element list holding selectedPlace, then makes that
     * place the current route.
     */
    public void showSelectedPlaceOnMap() {
        final List<BasePlace> places = Lists.newArrayList(selectedPlace);
        mapContext.setRoutes(places, true);
        mapContext.setRoute(selectedPlace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle args = getArguments();
        // getArguments returns null when no bundle was set, so this fails here rather than at the
        // later reads.
        Preconditions.checkNotNull(args, "This fragment requires arguments in order to be displayed");

        // A HOME_MODE of true selects the home picker; a missing key defaults to false, giving
        // DESTINATION_ANY.
        destinationMode = args.getBoolean("HOME_MODE", false)
                ? PlaceDetailsFragment.DestinationMode.HOME_PICKER
                : PlaceDetailsFragment.DestinationMode.DESTINATION_ANY;

        return root;
    }

    @Override
    public void onDestroy() {
        // Hands null to setRoutes before the base teardown, replacing the list set by
        // showSelectedPlaceOnMap.
        mapContext.setRoutes(null, true);
        super.onDestroy();
    }

    @Override
    public boolean shouldHighlightCarMarker() {
        // True only when arguments exist, they hold a PLACE_TYPE parcelable, and its SearchItem
        // type is CAR_LOCATION; each null check short-circuits the cast and the field read after
        // it.
        return null != getArguments() && null != getArguments().getParcelable("PLACE_TYPE") && ((SearchItem) getArguments().getParcelable("PLACE_TYPE")).type == SearchItem.Type.CAR_LOCATION;
    }

    @Override
    public void loadInitialPlaces() {
        // Captured for the anonymous callback below, which reads it only after the loads finish.
        final Bundle args = getArguments();

        // Kept in a field; its callback copies the list into favorites so that syncSelectedPlace
        // can match against it.
        favoritesFuture = destinationController.getFavoritePlaces();

        Futures.addCallback(favoritesFuture, new FragmentCallback(this) {
            @Override
            public void handleSuccess(Object o, Activity fragmentActivity) {
                List<BasePlace> places = (List<BasePlace>)o;
                favorites = places;
            }

            @Override
            public void handleFailure(Throwable t, Activity fragmentActivity) {
                Log.e(TAG, "Error while getting favorites", t);
            }
        }, MoreExecutors.directExecutor());

        // Only failure is overridden, to log it; map readiness itself is awaited through
        // createAllLoadedFuture below.
        Futures.addCallback(mapReadyFuture, new FragmentCallback(this) {
            @Override
            public void handleFailure(Throwable t, Activity fragmentActivity) {
                Log.e(TAG, "Error in mapInitializedFuture", t);
            }
        }, MoreExecutors.directExecutor());

        // Runs on the main thread, so the deliver methods and the map calls they make stay on the
        // UI thread.
        Futures.addCallback(createAllLoadedFuture(), new FragmentCallback(this) {
            @Override
            public void handleSuccess(Object o, Activity fragmentActivity) {
                if (args != null && args.containsKey("PLACE_TYPE")) {
                    // dispatch on the ordinal of the requested place type
                    switch (((SearchItem) args.getParcelable("PLACE_TYPE")).type.ordinal()) {
                        // Ordinal 1 requests the user's position, 2 the preferred car and 3 the
                        // link in the arguments; any other ordinal leaves selectedPlace null and
                        // the panel hidden.
                        case 1:
                            deliverUserLocation();
                            break;
                        case 2:
                            deliverCarLocation();
                            break;
                        case 3:
                            deliverPlaceLink(args);
                            break;
                    }
                }
            }
        }, new MainThreadExecutor());
    }

    private void deliverCarLocation() {
        ListenableFuture<PlaceModel> c = carInfoController.getPreferredCar();
        // CarInfoCallback receives the car model on the main thread.
        Futures.addCallback(c, new CarInfoCallback(this, this), new MainThreadExecutor());
    }

    private void deliverUserLocation() {
        try {
            // getLastKnownCoordinate throws LocationException when no position is known, which is
            // caught below; the future is tracked in pendingFutures, like the geocode future in
            // deliverPlaceLink.
            ListenableFuture<UserPickedPlace> future = UserPickedPlace.createAsync(((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate());
            pendingFutures.futures.add(future);
            Futures.addCallback(future, new UserPlaceCallback(this, this), new MainThreadExecutor());
        } catch (LocationException ex) {
            Log.e(TAG, "No user location is available");
        }
    }

    private void deliverPlaceLink(final Bundle args) {
        // Without an EXTRA_PLACE_LINK location there is nothing to show, so selectedPlace is left
        // unchanged.
        if (args == null || !args.containsKey("EXTRA_PLACE_LINK")) {
            return;
        }

        Location linkLocation = args.getParcelable("EXTRA_PLACE_LINK");
        GeoCoordinate location = new GeoCoordinate(linkLocation.getLatitude(), linkLocation.getLongitude(), linkLocation.getAltitude());
        // The place is shown at once from its bare coordinates. The reverse geocode later fills in
        // its name and address through UserAddressCallback, which also re-syncs the route.
        selectedPlace = new UserPickedPlace(location);
        showSelectedPlaceOnMap();
        ListenableFuture<Address> f = MapMarkerFactory.reverseGeocode(location);
        pendingFutures.futures.add(f);
        Futures.addCallback(f, new UserAddressCallback(this, this), new MainThreadExecutor());
    }

    @Override
    public void updateEmptyState() {
        // The sliding panel is visible only once a place is selected, and the base empty-state
        // logic runs only in that case.
        if (selectedPlace != null) {
            slidingPanelLayout.setVisibility(View.VISIBLE);
            super.updateEmptyState();
        } else {
            slidingPanelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Completes with null once both a new getFavoritePlaces call and mapReadyFuture succeed. It
     * requests favorites again rather than reusing favoritesFuture.
     */
    public ListenableFuture<Void> createAllLoadedFuture() {

        final SettableFuture<Void> result = SettableFuture.create();

        // allAsList succeeds only when both inputs succeed; their results come back in input order
        // and are discarded here.
        ListenableFuture<List<Object>> allFuture = Futures.allAsList(destinationController.getFavoritePlaces(), mapReadyFuture);

        Futures.addCallback(allFuture, new FutureCallback<List<Object>>() {
            @Override
            public void onSuccess(List<Object> results) {
                result.set(null);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, MoreExecutors.directExecutor());

        return result;
    }
}
