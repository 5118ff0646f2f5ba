package app.route.task;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Listener;
import app.routing.transit.RouteBase;

/**
 * Carries the parent dispatch task and the resolved providers into the active-route step, so that
 * later callbacks can reach both.
 */
public class PendingRouteTask extends RouteController.EditCallback<RouteBase> {
  public final RouteController.Providers result;

  public final RouteDispatchTask parentTask;

  public PendingRouteTask(RouteDispatchTask parentTask, Listener callback,
                   RouteController.Providers result) {
    parentTask.controller.super(callback);
    this.parentTask = parentTask;
    this.result = result;
  }
}
