package app.route.task;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

/**
 * A callback that dispatches the pending route request once the previous step succeeded or failed
 * with a tolerable error, otherwise notifies about failure. If the dispatch fails, the route is
 * activated with {@code false} before the failure is reported.
 */
public class RouteRefreshCallback implements Listener<Void> {
  public final PendingRouteTask context;

  public final RouteBase route;

  /**
   * @param context route dispatch context
   * @param route the route the request belongs to
   */
  public RouteRefreshCallback(PendingRouteTask context, RouteBase route) {
    this.context = context;
    this.route = route;
  }

  @Override
  public void onFinish(Result<Void> result) {
    // A tolerable error from the previous step still lets the dispatch go ahead. Any other failure
    // ends the request with that exception.
    if (result.status == Result.Status.SUCCESS
        || RouteController.isRoutePartialError(result.exception)) {
      final RouteDispatchTask task = context.parentTask;
      RouteController.createRoute(task.controller, context.result.serviceHolder,
          task.routeRequest, new Listener<RouteBase>() {
            @Override
            public void onFinish(final Result<RouteBase> dispatched) {
              // Only a non-tolerable dispatch failure re-activates the route with false. The
              // caller then gets the dispatch result after activation finishes, whatever its
              // outcome.
              if (dispatched.status != Result.Status.SUCCESS
                  && !RouteController.isRoutePartialError(dispatched.exception)) {
                RouteTag tag = route.getTag();
                Listener activationListener = new Listener<RouteBase>() {
                  @Override
                  public void onFinish(Result<RouteBase> activation) {
                    context.parentTask.callback.onFinish(dispatched);
                  }
                };
                ((RouteEditor) tag).activate(false, activationListener);
              } else {
                context.parentTask.callback.onFinish(dispatched);
              }
            }
          });
    } else {
      // Only the exception of the earlier failure is kept in the reported result.
      context.parentTask.callback.onFinish(new Result<Void>(result.exception));
    }
  }
}
