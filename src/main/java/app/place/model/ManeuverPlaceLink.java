/*
 * Turns a computed route into one map link of kind Maneuver per maneuver. Each link carries its
 * own maneuver, the route's full maneuver list and a shared LocationPlaceLink for the route
 * destination. Its coordinate is read from its maneuver.
 */
package app.place.model;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Maneuver;

import app.routing.transit.RouteElement;

import java.util.ArrayList;
import java.util.List;

public class ManeuverPlaceLink extends PlaceLinkBase {
    public Maneuver maneuver;
    public final List<Maneuver> maneuvers;
    public final LocationPlaceLink placeLink;

    public ManeuverPlaceLink(Maneuver maneuver2, List<Maneuver> list, LocationPlaceLink locationPlaceLink) {
        this.maneuver = maneuver2;
        this.kind = Type2.Maneuver;
        this.maneuvers = list;
        this.placeLink = locationPlaceLink;
    }

    /**
     * Returns an empty list when routeElement or its route is null. All links share the same list
     * and the same destination link, which is built with the false flag whenever routeElement is
     * non-null.
     */
    public static List<ManeuverPlaceLink> fromRouteResult(RouteElement routeElement) {
        List<Maneuver> list;
        ArrayList arrayList = new ArrayList();
        if (routeElement == null || routeElement.getRoute() == null) {
            list = null;
        } else {
            list = routeElement.getRoute().getManeuvers();
        }
        LocationPlaceLink locationPlaceLink = routeElement != null ? new LocationPlaceLink(routeElement.getDestination(), false) : null;
        if (list != null) {
            for (Maneuver maneuver : list) {
                arrayList.add(new ManeuverPlaceLink(maneuver, list, locationPlaceLink));
            }
        }
        return arrayList;
    }

    @Override
    public GeoCoordinate getCoordinate2() {
        Maneuver maneuver2 = this.maneuver;
        // Null when no maneuver is set.
        return maneuver2 == null ? null : maneuver2.getCoordinate();
    }
}
