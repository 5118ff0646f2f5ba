package app.route.task;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.providers.RoutesProvider;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;

import java.util.Objects;

/**
 * Helper listener to perform route fetch task.
 */
public class RouteFetchCallback implements Listener<RouteBase> {
  public final RouteController.FetchRouteCallback fetchCallback;
  public final RouteController.Providers providers;

  public RouteFetchCallback(RouteController.FetchRouteCallback callback,
                     RouteController.Providers result) {
    fetchCallback = callback;
    providers = result;
  }

  @Override
  public void onFinish(Result<RouteBase> result) {
    // A successful result goes to the listener as is.
    if (result.status == Result.Status.SUCCESS) {
      fetchCallback.listener.onFinish(result);
    } else {
      // On any failure, the route is read again by entityId from the route repository, and that
      // outcome replaces the failure.
      RoutesProvider routesProvider = providers.routesProvider;
      Listener listener = fetchCallback.listener;
      String entityId = fetchCallback.entityId;
      // These checks run only on the fallback path.
      Objects.requireNonNull(routesProvider);
      Preconditions.checkNotNull(listener, "resultCallback must not be null");
      Preconditions.checkNotNull(entityId, "entityId not be null");
      Callbacks.forwardResult(routesProvider.routeRepositoryModule.getRoute(entityId), listener,
          "Getting route failed");
    }
  }
}
