/*
 * Chooses how to dispatch a route request once RouteController supplies its services. With
 * activateRoute set, it requests the active route and continues through a PendingRouteTask that
 * keeps this task and the services. Otherwise it creates the route from routeRequest directly;
 * callback is handed on in both paths.
 */
package app.route.task;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.place.model.BasePlace;
import app.result.Listener;

public class RouteDispatchTask extends RouteController.ServicesCallback {
  public final Listener callback;
  public final RouteController controller;
  public final boolean activateRoute;
  public final BasePlace routeRequest;

  public RouteDispatchTask(RouteController controller, Listener entryCallback,
                    boolean activateRoute, Listener callback,
                    BasePlace routeRequest) {
    controller.super(entryCallback);
    this.controller = controller;
    this.activateRoute = activateRoute;
    this.callback = callback;
    this.routeRequest = routeRequest;
  }

  @Override
  public void onSuccess(Object o) {
    RouteController.RouteServices result = (RouteController.RouteServices) o;
    if (activateRoute) {
      result.routesProvider.requestActiveRoute(new PendingRouteTask(this, callback,
                                                             result));
    } else {
      RouteController.createRoute(controller, result.serviceHolder, routeRequest, callback);
    }
  }
}
