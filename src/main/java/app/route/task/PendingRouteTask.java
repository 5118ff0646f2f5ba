/*
 * Carries the dispatching task and the services it received into a RouteResultCallback bound to
 * that task's controller; RouteRefreshCallback reads both fields to continue the dispatch.
 */
package app.route.task;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Listener;
import app.routing.transit.RouteBase;

public class PendingRouteTask extends RouteController.RouteResultCallback<RouteBase> {
  public final RouteController.RouteServices result;

  public final RouteDispatchTask parentTask;

  public PendingRouteTask(RouteDispatchTask parentTask, Listener callback,
                   RouteController.RouteServices result) {
    parentTask.controller.super(callback);
    this.parentTask = parentTask;
    this.result = result;
  }
}
