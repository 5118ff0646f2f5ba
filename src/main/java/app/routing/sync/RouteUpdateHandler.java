/*
 * Reconciles the planner's active route with a freshly reloaded route list. The first route
 * accepted by the planner's activePredicate becomes the candidate. If there was no previous active
 * route, the candidate is adopted and ROUTE_ACTIVATED is posted; if there was one, ROUTES_UPDATED
 * is posted only when the favorite flag, transport modes or segment index differ. With no
 * candidate, any current active route is cleared and ROUTE_DEACTIVATED is posted. Every path
 * completes with a null future.
 */
package app.routing.sync;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Route2;
import app.events.EventBus;
import app.events.EventType;

import java.util.List;
import java.util.Objects;

/**
 * Updates the active route from the given routes list and posts the matching
 * route event.
 */
public class RouteUpdateHandler implements AsyncFunction {

	public final ReloadPlacesFunction owner;

	public RouteUpdateHandler(ReloadPlacesFunction owner) {
		this.owner = owner;
	}

	@Override
	public ListenableFuture apply(Object routesDep) {
		List routes = (List) routesDep;

		if (routes != null && !routes.isEmpty()) {
			Predicate predicate = owner.owner.activePredicate;
			// A null predicate throws here instead of matching nothing.
			Objects.requireNonNull(predicate);
			List active = Lists.newArrayList(Iterables.filter(routes, predicate));

			if (!active.isEmpty()) {
				Route2 activeRoute = (Route2) active.get(0);
				RoutePlanner manager = owner.owner;
				Route2 currentRoute = manager.activeRoute;

				// With no earlier active route the candidate is always reported as an activation,
				// without any field comparison.
				if (currentRoute == null) {
					manager.onActiveRouteChanged(activeRoute);
					EventBus.INSTANCE.post(EventType.ROUTE_ACTIVATED);
					return Futures.immediateFuture(null);
				}
				// only report an update when the favorite flag, the
				// transport modes or the segment index changed
				boolean routeChanged = currentRoute.entity.favorite != activeRoute.entity.favorite
						|| !currentRoute.getTransportModes()
								.equals(activeRoute.getTransportModes())
						|| currentRoute.getSegmentIndex() != activeRoute.getSegmentIndex();
				// For example, the same favorite flag and modes but segment index 2 versus 3
				// counts as a change; differences in any other field go unreported.
				if (!routeChanged) {
					return Futures.immediateFuture(null);
				}
				owner.owner.onActiveRouteChanged(activeRoute);
				EventBus.INSTANCE.post(EventType.ROUTES_UPDATED);
				return Futures.immediateFuture(null);
			}
		}
		// no active route found - clear the current one
		RoutePlanner manager = owner.owner;
		// Null or empty input also lands here. The event is posted only on a real change from an
		// active route to none, so repeated calls stay silent.
		if (manager.activeRoute != null) {
			manager.activeRoute = null;
			manager.onActiveRouteChanged(null);
			EventBus.INSTANCE.post(EventType.ROUTE_DEACTIVATED);
		}
		return Futures.immediateFuture(null);
	}
}
