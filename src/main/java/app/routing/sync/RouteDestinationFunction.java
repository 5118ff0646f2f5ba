/*
 * Chain step that requests routes for a destination and hands the outcome to
 * RouteCalculatedFunction, with DestinationUnreachableFunction as the second handler.
 */
package app.routing.sync;

import app.entity.model.Route2;
import app.geo.future.FutureChains;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public class RouteDestinationFunction implements AsyncFunction<Route2, Route2> {
  public final RouteCalculator handler;

  public RouteDestinationFunction(RouteCalculator handler) {
    this.handler = handler;
  }

  @Override
  public ListenableFuture<Route2> apply(Route2 destination) throws Exception {
    // getRoutes is called with false; both handlers receive this function, and
    // RouteCalculatedFunction also receives the destination.
    return FutureChains.chainAsyncDirect(
        this.handler.routesModule.getRoutes(destination, false),
        new RouteCalculatedFunction(this, destination),
        new DestinationUnreachableFunction(this));
  }
}
