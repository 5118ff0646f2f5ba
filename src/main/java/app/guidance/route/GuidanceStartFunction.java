/*
 * Second stage of a start that is not a resume. Given the active route, it clears the service's
 * notified flag and asks the service to validate the route distance. It returns a fresh
 * SettableFuture, which is passed to RecalcStartCallback along with the route and with the
 * starting coordinate and simulate flag from the StartFunction that created this object.
 */
package app.guidance.route;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.guidance.reroute.RecalcStartCallback;
import location.listener.LocationException;
import app.routing.transit.RouteBase;

public class GuidanceStartFunction
  implements AsyncFunction<RouteBase, RouteBase>
{
  public final GuidanceStarter.StartFunction callbackSource;
  public final GuidanceService service;

  public GuidanceStartFunction(GuidanceStarter.StartFunction callbackSource, GuidanceService service)
  {
    this.callbackSource = callbackSource;
    this.service = service;
  }

  @Override
  public ListenableFuture<RouteBase> apply(RouteBase routeBase) throws LocationException
  {
    service.notified = false;
    final SettableFuture<RouteBase> future = SettableFuture.create();
    ListenableFuture result = service.validateRouteDistance(routeBase, false);
    Futures.addCallback(result,
                        new RecalcStartCallback(service, routeBase, callbackSource.coordinate, callbackSource.simulate, future),
                        MoreExecutors.directExecutor());
    // The callback runs on the direct executor, so if the validation future is already done, the
    // callback runs before this line clears sessionActive.
    service.sessionActive = false;
    return future;
  }
}
