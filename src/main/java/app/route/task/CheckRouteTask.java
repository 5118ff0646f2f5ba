package app.route.task;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Listener;
import app.result.Result;

/**
 * Reports whether the route service is calculating a route, always as a SUCCESS result carrying a
 * Boolean.
 */
public class CheckRouteTask extends RouteController.ServicesCallback {
  public final Listener callback;

  public CheckRouteTask(RouteController controller, Listener entryCallback, Listener callback) {
    controller.super(entryCallback);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o) {
    // Nothing is null-checked here, so a missing service holder throws instead of reaching
    // callback.
    RouteController.RouteServices result = (RouteController.RouteServices) o;
    callback.onFinish(new Result<>(Result.Status.SUCCESS,
        Boolean.valueOf(result.serviceHolder.service.isCalculating())));
  }
}
