/*
 * Wraps each routing result as a link of kind Route. fromRoutes keeps list order and returns an
 * empty list for a null input.
 */
package app.place.model;

import com.here.android.mpa.routing.Route;

import java.util.ArrayList;
import java.util.List;

public class RoutePlaceLink extends PlaceLinkBase {
    public Route route;

    public RoutePlaceLink(Route route2) {
        this.route = route2;
        this.kind = Type2.Route;
    }

    public static List<RoutePlaceLink> fromRoutes(List<Route> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (Route route : list) {
                arrayList.add(new RoutePlaceLink(route));
            }
        }
        return arrayList;
    }
}
