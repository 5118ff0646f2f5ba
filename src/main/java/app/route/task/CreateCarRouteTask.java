package app.route.task;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.routing.GuidanceRouteBuilder;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;

import java.util.Objects;

/**
 * Once RouteController hands over its services, reads the current route from the guidance route
 * builder and feeds that future to callback through Callbacks.addListenerUnknown.
 */
public class CreateCarRouteTask extends RouteController.ServicesCallback {
  public final Listener callback;

  public CreateCarRouteTask(RouteController controller, Listener entryCallback, Listener callback) {
    controller.super(entryCallback);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o) {
    GuidanceRouteBuilder builder = ((RouteController.RouteServices) o).routeBuilder;
    Listener callback = this.callback;
    // A null builder or callback throws here, inside onSuccess, before any route request is made.
    Objects.requireNonNull(builder);
    Preconditions.checkNotNull(callback, "callback must not be null");
    Callbacks.addListenerUnknown(builder.routeBuilder.getCurrentRoute(), callback,
        "Failed to create guidance route to car");
  }
}
