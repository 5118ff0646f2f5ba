package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import app.entity.model.RouteEntity;
import app.sender.model.RouteConnection2;

import java.util.ArrayList;
import java.util.List;

/**
* Extracts the place IDs of a route and returns them as a collection.
*/
public class RouteNameExtractor {

    /**
     * Log tag String.
     */
    public static final String TAG = "q1";

    /**
     * Extracts the place IDs of the route.
     *
     * @param currentRoute route for which to get the place IDs, not null.
     * @return origin ID, destination IDs of all connections and, if set, the final destination ID.
     * @throws NullPointerException if route is null.
     */
    public static List<String> routeNames(RouteEntity currentRoute) {
        Preconditions.checkNotNull(currentRoute, "currentRoute must not be null");

        List<RouteConnection2> connections = currentRoute.connections;
        // One slot per connection plus the origin; a set final destination ID makes the list grow
        // by one.
        List<String> allPlaceNames = new ArrayList<>(connections != null ? connections.size() + 1 : 1);
        // The origin is always first, even when null. Example: origin o, connections to p and q,
        // destination d gives [o, p, q, d].
        allPlaceNames.add(currentRoute.originId);
        if (connections != null) {
            for (RouteConnection2 routeConnection : connections) {
                allPlaceNames.add(routeConnection.destination.id);
            }
        }
        // An empty or null final destination is left out.
        if (!Strings.isNullOrEmpty(currentRoute.destinationId)) {
            allPlaceNames.add(currentRoute.destinationId);
        }
        return allPlaceNames;
    }
}
