/*
 * Detects public transport in route elements by scanning a route's maneuvers for the first one in
 * public transport mode.
 */
package app.routing.transit;

import com.google.common.base.Preconditions;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.TransitManeuver;

public class TransitRoutes {

    public static boolean isTransitElement(final RouteElement routeElement) {
        Preconditions.checkNotNull(routeElement, "routeElement must not be null");
        // Both the element's mode and at least one maneuver of its route must be public transport;
        // a null route yields false.
        return routeElement.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT
                && findTransitManeuver(routeElement.getRoute()) != null;
    }

    public static TransitManeuver findTransitManeuver(Route route) {
        if (route != null) {
            for (Maneuver maneuver : route.getManeuvers()) {
                if (maneuver.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                    // The first public transport maneuver must be a TransitManeuver, or the cast
                    // throws ClassCastException.
                    return (TransitManeuver) maneuver;
                }
            }
        }
        return null;
    }
}
