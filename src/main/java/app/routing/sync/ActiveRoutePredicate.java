package app.routing.sync;

import com.google.common.base.Predicate;
import app.entity.model.Route2;
import app.entity.model.RouteEntity.RouteStatus;

/**
 * Checks if the given {@link Route2} is not a null reference and if it is
 * {@link RouteStatus#ACTIVE}.
 */
public class ActiveRoutePredicate implements Predicate<Route2> {
    public ActiveRoutePredicate(ActiveRouteFinder activeRouteFinder) {
    }

    /**
     * Null is rejected, so lists with null entries can be filtered without a check.
     */
    @Override
    public boolean apply(Route2 route) {
        return route != null && route.entity.status == RouteStatus.ACTIVE;
    }
}
