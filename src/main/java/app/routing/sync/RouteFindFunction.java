package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import app.entity.model.Route2;

import java.util.List;

/**
* Finds the travel route with the given ID in a list of travel routes.
*/
public class RouteFindFunction implements Function<List<Route2>, Route2> {

    /**
     * Constructor.
     *
     * @param manager  RoutePlanner that owns this instance.
     * @param targetId ID of the route to be found.
     */
    public RouteFindFunction(RoutePlanner manager, Integer targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns the first route whose ID equals targetId, or null when none matches; an empty list
     * gives null. A route without an ID makes the predicate throw.
     */
    @Override
    public Route2 apply(final List<Route2> input2) {

        Route2 route = null;
        // Find the matching travel route.
        Optional<Route2> route2 = Iterables.tryFind(input2, new RouteIdMatchPredicate(this));
        if (route2.isPresent()) {
            route = route2.get();
        }
        return route;
    }

    /**
     * ID of the route to be found.
     */
    public final Integer targetId;

}
