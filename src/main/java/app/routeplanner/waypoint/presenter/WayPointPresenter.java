/*
 * Presents one stop in a route list. On attach, it fills the view with the stop's name and address
 * and a type icon. For every stop after the first, it also adds a transport mode icon and a travel
 * time, then sets the enabled state. For ordinary places, the address is resolved later by
 * chaining a lookup onto the destination controller's places future and delivering the result
 * through AddressCallback. Active state comes from the element's connection status, except for the
 * first element, which takes the status of the second.
 */
package app.routeplanner.waypoint.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.route.planner.holder.WayPointModel;
import com.jaguar.routeplanner.R;

import app.controller.UpdatePlaceAddressFunction;
import address.format.AddressFormatter;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.routing.transit.RouteElement;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import ui.base.mvp.BaseView;

import java.util.List;

public class WayPointPresenter extends BasePresenter {

    public final WayPointModel model;
    public final RouteElement waypoint;

    public WayPointPresenter(WayPointModel model, RouteElement waypoint) {
        this.model = model;
        this.waypoint = waypoint;
    }

    @Override
    public void attachView(BaseView baseView) {
        this.view = (WayPointView) baseView;
        WayPointView view = (WayPointView) this.view;

        Place2 place = waypoint.getDestination();

        // User-location and car places already carry an address, so it is formatted directly; the
        // car row uses the place id as its name.
        if (place.getType() == Place2.PlaceType.USER_LOCATION) {
            view.setNameAndAddress(view.getContext().getResources().getString(R.string.route_my_location), AddressFormatter.formatAddress(place.getLocation().address));
        } else if (place.getType() == Place2.PlaceType.CAR) {
            view.setNameAndAddress(place.getId(), AddressFormatter.formatAddress(place.getLocation().address));
        } else {
            // Display the corresponding name.
            view.setNameAndAddress(UiUtils.placeName(view.getContext(), place), "");

            // look up the address once the destination controller is ready
            AddressCallback callback = new AddressCallback(this, place);
            // The lookup waits for the controller's places future. With the direct executor, the
            // transform and the callback run on the thread that completes it, or at once if it is
            // already done.
            DestinationController destinationController = model.destinationController;
            Preconditions.checkNotNull(place, "place must not be null");
            ListenableFuture future = Futures.transformAsync(destinationController.placesFuture,
                    new UpdatePlaceAddressFunction(destinationController, place), MoreExecutors.directExecutor());
            Futures.addCallback(future, callback, MoreExecutors.directExecutor());
        }


        // The flag passed as isCurrentLocation is true only for car places, which get the car
        // position icon.
        view.setTypeIcon(
                getRouteTypeIcon(view.getContext(), model, place.getType() == Place2.PlaceType.CAR));
        if (waypoint.getIndex() == 0) {
            // the first element shows no transport mode or travel time
            view.setIconsVisible(false);
        } else {
            view.setIconsVisible(true);
            view.setTransportModeIcon(getTransportModeIcon(waypoint.getTransportMode()));
            // The duration text and the transport mode phrase are joined by one space, so a null
            // or unlisted mode leaves a trailing space.
            view.setTravelTime(RouteUtils.formatDurationSeconds(view.getContext(), waypoint.getTravelTime()) + " " +
                getTransportModeString(view.getContext(), waypoint.getTransportMode()));
        }

        view.setEnabled(isActive());
    }

    /**
     * Returns 0 for a null or unlisted mode, and the view treats 0 as no icon.
     */
    private static int getTransportModeIcon(RouteOptions.TransportMode transportMode) {
        if (transportMode == null) {
            return 0;
        }
        switch (transportMode) {
            case CAR:
                return R.drawable.icon_directions_drive;
            case PUBLIC_TRANSPORT:
                return R.drawable.icon_directions_transit;
            case PEDESTRIAN:
                return R.drawable.icon_directions_walk;
            default:
                return 0;
        }
    }

    /**
     * Returns an empty string for a null or unlisted mode, matching the zero-icon case.
     */
    private static String getTransportModeString(Context context, RouteOptions.TransportMode transportMode) {
        if (transportMode == null) {
            return "";
        }
        switch (transportMode) {
            case CAR:
                return context.getString(R.string.maputils_by_car);
            case PUBLIC_TRANSPORT:
                return context.getString(R.string.maputils_by_public_transport);
            case PEDESTRIAN:
                return context.getString(R.string.maputils_on_foot);
            default:
                return "";
        }
    }


    /**
     * The view holder shares this check for swipe and drag decisions. For example, in a route with
     * a single element, the first element is inactive because there is no second element to check.
     */
    public final boolean isActive() {
        if (waypoint.getIndex() == 0) {
            // the first element counts as active when the element after it is active
            List<RouteElement> routeItems = model.editor.route.getElements();
            return routeItems.size() > 1 && routeItems.get(1).getStatus() == ConnectionStatus.ACTIVE;
        } else {
            return waypoint.getStatus() == ConnectionStatus.ACTIVE;
        }
    }

    /**
     * Chooses the car position icon when the flag is set, with the enabled or disabled variant
     * depending on the car connection. Otherwise it chooses the destination icon for the last
     * route element and the waypoint icon for any other element.
     */
    private Drawable getRouteTypeIcon(Context context, WayPointModel model, boolean isCurrentLocation) {
        int resId;
        if (isCurrentLocation) {
            resId = model.carConnected ? R.drawable.list_route_car_position : R.drawable.list_route_car_position_disabled;
        } else {
            List<RouteElement> routeItems = model.editor.route.getElements();
            // Destination is decided by equality with the last element, so an empty route yields
            // the waypoint icon.
            boolean isDestination = routeItems.size() > 0 && waypoint.equals(routeItems.get(routeItems.size() - 1));
            if(isDestination)
                resId = R.drawable.list_route_destination;
            else
                resId = R.drawable.list_route_waypoint;
        }

        // Waypoint icons for indices 0 through 12 are layered with the listRouteIcons entry at
        // that index; any other index or icon loads the plain drawable.
        if (resId == R.drawable.list_route_waypoint && waypoint.getIndex() <= 12)
            return RouteUtils.layeredDrawable(context.getResources(), resId, RouteUtils.listRouteIcons[waypoint.getIndex()]);
        else
            return context.getDrawable(resId);
    }



}
