package app.routing.sync;

import com.google.common.base.Predicate;
import app.entity.model.Route2;

/**
* Predicate that implements a "match a Travel Route ID" check for RouteFindFunction.
*/
public class RouteIdMatchPredicate implements Predicate<Route2> {

    /**
     * RouteFindFunction that owns this instance.
     */
    public final RouteFindFunction parent;

    public RouteIdMatchPredicate(RouteFindFunction parent) {
        this.parent = parent;
    }

    @Override
    public boolean apply(Route2 route) {
        // Every route must carry an ID: get() throws on an absent one instead of returning false.
        return route.getEntity().priority.get().equals(parent.targetId);
    }
}
