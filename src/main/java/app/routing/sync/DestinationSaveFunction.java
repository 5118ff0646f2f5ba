/*
 * Chain step that marks a route as locally modified and dirty, then returns the save future from
 * the planner's route storage.
 */
package app.routing.sync;

import app.entity.model.Route2;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;

public class DestinationSaveFunction implements AsyncFunction<Void, Route2> {
  public final RoutePlanner planner;
  public final Route2 route;

  public DestinationSaveFunction(RoutePlanner planner, Route2 route) {
    this.planner = planner;
    this.route = route;
  }

  @Override
  public ListenableFuture<Route2> apply(Void input) throws Exception {
    // Both flags are set on the route object before updateRoute receives it.
    route.getEntity().isModifiedLocally = true;
    route.dirty = true;
    Objects.requireNonNull(planner);
    return planner.routeStorage.updateRoute(route);
  }
}
