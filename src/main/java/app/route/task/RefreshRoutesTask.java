/*
 * Starts a route sync on the routes provider's route module after RouteController supplies its
 * services, and reports the sync future's outcome to callback with a failure message.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;

import java.util.Objects;

/**
 * Generic task used to refresh routes
 */
public class RefreshRoutesTask extends RouteController.ServicesCallback {
  public final Listener callback;

  public RefreshRoutesTask(RouteController controller, Listener entryCallback, Listener callback) {
    controller.super(entryCallback);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o) {
    RoutesProvider routesProvider = ((RouteController.RouteServices) o).routesProvider;
    Listener callback = this.callback;
    // A null provider or callback throws here inside onSuccess, so that failure never reaches
    // callback.
    Objects.requireNonNull(routesProvider);
    Preconditions.checkNotNull(callback, "resultCallback must not be null");
    Callbacks.addListenerUnknown(routesProvider.routeModule.syncRoutes(), callback,
        "Refreshing routes failed");
  }
}
