/*
 * Clears the controller context's entries whenever a result arrives, success or failure, and then
 * forwards that same result unchanged to the wrapped callback.
 */
package app.route.task;

import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Listener;
import app.result.Result;

public class ClearRouteCallback implements Listener<Void> {
  public final RouteController controller;

  public final Listener callback;

  public ClearRouteCallback(RouteController controller, Listener callback) {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public void onFinish(Result<Void> result) {
    controller.companionAppContext.entries.clear();
    callback.onFinish(result);
  }
}
