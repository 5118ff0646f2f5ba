package app.routing.sync;

import com.google.common.base.Predicates;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.RouteOptions;
import app.entity.model.Route2;
import app.routing.transit.RouteElement;

import java.util.ArrayList;
import java.util.List;

/**
* Distributes the loaded travel routes into the main, secondary and extra route lists.
*/
public class RouteResultCallback implements FutureCallback<List<Route2>> {

    /**
     * ResultHandler that owns this instance.
     */
    public final RouteRepository2 owner;

    /**
     * List passed to filterRoutes() along with the loaded routes.
     */
    public final List routes;

    /**
     * Constructor.
     *
     * @param owner  ResultHandler that owns this instance.
     * @param routes List passed to filterRoutes() along with the loaded routes.
     */
    public RouteResultCallback(RouteRepository2 owner, List routes) {
        this.owner = owner;
        this.routes = routes;
    }

    /**
     * A null or empty result completes all three lists with empty lists rather than failing them.
     * A SettableFuture takes only its first value, so later calls do not change lists already set.
     */
    @Override
    public void onSuccess(List<Route2> result) {
        // No routes have been obtained...
        if (result == null || result.isEmpty()) {
            // ... so no routes must be provided to the caller.
            owner.mainRoutes.set(new ArrayList<Route2>());
            owner.secondaryRoutes.set(new ArrayList<Route2>());
            owner.extraRoutes.set(new ArrayList<Route2>());
            return;
        }

        // Update main route list.
        owner.mainRoutes.set(RouteRepository2.filterRoutes(owner, routes, result, Predicates.<Route2>notNull()));

        // Update favorites route list.
        owner.secondaryRoutes.set(RouteRepository2.filterRoutes(owner, routes, result, RouteRepository2.FAVORITE_FILTER));

        // Update extra route list. Ensure that no more than 60 driving routes and 60 other routes are kept.
        SettableFuture<List<Route2>> future = owner.extraRoutes;
        List<Route2> extraRouteList = RouteRepository2.filterRoutes(owner, routes, result, RouteRepository2.NON_EMPTY_FILTER);
        ArrayList<Route2> floating = new ArrayList<>();
        ArrayList<Route2> walking = new ArrayList<>();
        ArrayList<Route2> allData = new ArrayList<>();
        ArrayList<Route2> toBeDeleted = new ArrayList<>();
        for (Route2 route : extraRouteList) {

            // Look for at least one driving section after the first element.
            boolean extraForWalk = false;
            List<RouteElement> routeElements = route.getElements();
            // Starts at 1, so the first element's mode is ignored; a route counts as driving if
            // any later element uses CAR.
            for (int i = 1; i < routeElements.size(); i++) {
                // Separate all routes according to whether there is at least one driving
                // segment or not.
                RouteElement element = routeElements.get(i);
                if (element.getTransportMode() == RouteOptions.TransportMode.CAR) {
                    extraForWalk = true;
                    break;
                }
            }

            // Driving routes go to walking, others to allData; each keeps the first 60 in list
            // order and the rest are stored as excess. Example: 70 driving and 5 other routes keep
            // 60 and 5, and store 10.
            if (extraForWalk) {
                if (walking.size() < 60) {
                    walking.add(route);
                } else {
                    toBeDeleted.add(route);
                }
            } else {
                if (allData.size() < 60) {
                    allData.add(route);
                } else {
                    toBeDeleted.add(route);
                }
            }
        }

        // Store the excess routes in the data repository; the outcome is ignored.
        ArrayList<ListenableFuture<?>> noOp = new ArrayList<>();
        if (!toBeDeleted.isEmpty()) {
            for (Route2 element : toBeDeleted) {
                // Each excess route is stored with its modified flag cleared.
                element.getEntity().isModifiedLocally = false;
                noOp.add(owner.updateRoute(element));
            }
        }
        // An empty list still completes at once. The callback ignores both outcomes, and
        // extraRoutes is set without waiting for these updates.
        Futures.addCallback(Futures.allAsList(noOp), new RouteLogCallback(owner), MoreExecutors.directExecutor());

        // The kept driving routes followed by the kept other routes are set as extra ones.
        floating.addAll(walking);
        floating.addAll(allData);
        future.set(floating);
    }

    /**
     * The same exception fails all three lists, so every caller of any list sees the load failure.
     */
    @Override
    public void onFailure(Throwable exception) {
        // Propagate the failure to all route lists.
        owner.mainRoutes.setException(exception);
        owner.secondaryRoutes.setException(exception);
        owner.extraRoutes.setException(exception);
    }
}
