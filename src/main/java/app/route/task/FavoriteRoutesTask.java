/*
 * Reads the secondary routes from the routes provider's repository module after RouteController
 * supplies its services, and delivers the list to callback through Callbacks.addListListener.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;

import java.util.Objects;

/**
 * Fetches the favorite routes from the {@link RoutesProvider}.
 */
public class FavoriteRoutesTask extends RouteController.ServicesCallback {
  public final Listener callback;

  public FavoriteRoutesTask(RouteController controller, Listener entryCallback, Listener callback) {
    controller.super(entryCallback);
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o) {
    RoutesProvider routesProvider = ((RouteController.RouteServices) o).routesProvider;
    Listener callback = this.callback;
    // A null provider or callback throws inside onSuccess rather than reaching callback as a
    // failed result.
    Objects.requireNonNull(routesProvider);
    Preconditions.checkNotNull(callback, "resultCallback must not be null");
    Callbacks.addListListener(routesProvider.routeRepositoryModule.getSecondaryRoutes(), callback,
        "Getting favorite routes failed");
  }
}
