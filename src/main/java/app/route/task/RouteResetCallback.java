package app.route.task;

import android.util.Log;

import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import java.util.Objects;

/**
 * A callback that deactivates the route delivered on success before notifying the listener
 * provided upon construction.
 */
public class RouteResetCallback implements Listener<RouteBase> {
  public final RouteController controller;

  public final Listener callback;

  /**
   * Construct callback which will request deactivation. Registered listener is notified whether
   * deactivation succeeds or not.
   *
   * @param callback generic listener to be notified when route reset finishes.
   */
  public RouteResetCallback(RouteController controller, Listener callback) {
    this.controller = controller;
    this.callback = callback;
  }

  @Override
  public void onFinish(final Result<RouteBase> result) {
    // Only a successful result carries a route to deactivate. Any other status goes to callback
    // unchanged.
    if (result.status == Result.Status.SUCCESS) {
      RouteBase route = result.data;
      RouteController controller = this.controller;
      Listener deactivationListener = new Listener<Void>() {
        @Override
        public void onFinish(Result<Void> deactivation) {
          // Callback always receives the original route result, never the deactivation outcome. A
          // failed deactivation is only logged.
          if (deactivation.status == Result.Status.SUCCESS) {
            Callbacks.notifyListener(result, callback);
          } else {
            Callbacks.notifyListener(result, callback);
            Log.e("RouteController", "Route deactivation failed, reason: ", deactivation.exception);
          }
        }
      };
      Objects.requireNonNull(controller);
      RouteTag tag = route.getTag();
      // ClearRouteCallback empties the route cache before this listener runs, whether deactivation
      // succeeded or not.
      ClearRouteCallback clearCallback = new ClearRouteCallback(controller, deactivationListener);
      ((RouteEditor) tag).deactivate(clearCallback);
    } else {
      Callbacks.notifyListener(result, callback);
    }
  }
}
