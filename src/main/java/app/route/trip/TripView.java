package app.route.trip;

import app.destinations.DestinationType;
import app.place.model.RoutePlace;

/**
 * View contract for showing a route and signalling that the trip is ready.
 */
public interface TripView {
    /**
     * Shows the route for given place and destination type.
     */
    void showRoute(final RoutePlace place, final DestinationType destinationType);

    /**
     * Called when the trip is ready.
     */
    void onTripReady();
}
