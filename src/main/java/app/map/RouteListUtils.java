package app.map;

import com.google.common.base.Preconditions;
import com.here.android.mpa.routing.RouteOptions;

import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.sender.model.Place2;
import app.geo.util.GeoUtils;
import app.geo.util.SortOrder;
import app.ui.place.sort.LongKeyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Util functions to assist with the route list.
 */
public class RouteListUtils {

    /**
     * Converts recent routes to entries sorted in a descending order.
     * Null and hidden routes are skipped.
     *
     * @param recentRoutes collection of routes to convert
     * @return list of entries sorted in a descending order.
     */
    public static List<RoutePlace> toSortedEntries(List<RouteBase> recentRoutes) {
        Preconditions.checkNotNull(recentRoutes, "recentRoutes must not be null");

        List<RoutePlace> pager = new ArrayList<>();
        for (RouteBase ti : recentRoutes) {
            if (ti == null) {
                continue;
            }
            RoutePlace re = new RoutePlace(ti);
            // A RoutePlace is built for every non-null route, but hidden ones are not added.
            if (ti.isValid()) {
                pager.add(re);
            }
        }

        // Collections.sort is stable, so entries with equal keys keep their input order.
        Collections.sort(pager, new LongKeyComparator(SortOrder.DESCENDING));

        return pager;
    }

    /**
     * Given a recentRoutes list, some entries may have children. This function inserts
     * the first child of each such entry right before the entry itself.
     *
     * @param recentRoutes routes to process
     * @return list of routes processed
     */
    public static List<RouteElement> insertFirstChildren(List<RouteElement> recentRoutes) {
        List<RouteElement> flattened = new ArrayList<>();
        // Elements must be non-null. Each parent stays in place, preceded by its first child only,
        // and later children are left out.
        for (RouteElement recent : recentRoutes) {
            if (recent.getSections() != null && !recent.getSections().isEmpty()) {
                RouteElement firstChild = getFirstChild(recent);
                flattened.add(firstChild);
            }
            flattened.add(recent);
        }

        return flattened;
    }


    /**
     * Returns the first child of a route element.
     *
     * @param recent route element that must have children
     * @return the first child of the element
     */
    public static RouteElement getFirstChild(RouteElement recent) {
        Preconditions.checkNotNull(recent.getSections());
        Preconditions.checkState(!recent.getSections().isEmpty());
        // The child element itself is returned, not a new object.
        RouteElement copy = recent.getSections().get(0);
        return copy;
    }

    /**
     * Convert route elements to a map of transport mode to the route options of the element.
     * A later element overwrites an earlier one with the same mode.
     *
     * @param recentRoutes recent routes to process
     * @return modes to options map that was encountered in the recent routes, or empty
     */
    public static Map<RouteOptions.TransportMode, RouteOptions> toOptionsByMode(List<RouteElement> recentRoutes) {
        Map<RouteOptions.TransportMode, RouteOptions> options = new HashMap<>();
        for (RouteElement re : recentRoutes) {
            // A null mode is a valid HashMap key. A later element replaces the options of an
            // earlier one with the same mode.
            options.put(re.getTransportMode(), re.getOptions());
        }
        return options;
    }

    /**
     * Removes recent routes that have the same destination (caused by recalculations).
     * Entries without a valid route are kept as they are.
     *
     * @param recentRoutes routes to process
     * @return list of dedupe route items
     */
    public static List<PlaceLinkBase> dedupeRoutes(List<RoutePlace> recentRoutes) {
        Preconditions.checkNotNull(recentRoutes, "recentRoutes must not be null");

        List<PlaceLinkBase> deduped = new ArrayList<>();
        List<Place2> places = new ArrayList<>();

        // Elements must be non-null. The output keeps input order, and the first route to each
        // destination wins.
        for (RoutePlace rp : recentRoutes) {
            RouteBase ti = rp.route;

            // Invalid routes pass through unchanged as RoutePlace entries and never take part in
            // matching.
            if (!rp.isRouteValid()) {
                deduped.add(rp);
                continue;
            }

            Place2 dest = ti.getPlace();

            // try and find the destination in the places list (if match)
            boolean found = false;
            // This is a linear scan over kept destinations, so the whole pass is quadratic in the
            // number of valid routes.
            for (Place2 possible : places) {
                found = GeoUtils.matches(possible, dest);
                if (found) {
                    break;
                }
            }
            if (!found) {
                places.add(dest);
                // A valid route comes out as a link to its destination, not as the route entry
                // itself.
                deduped.add(new LocationPlaceLink(dest, false));
            }
        }

        return deduped;
    }
}
