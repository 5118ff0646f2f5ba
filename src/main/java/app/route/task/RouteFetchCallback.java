/*
 * Falls back to the routes repository when a route result fails. A SUCCESS is forwarded to the
 * wrapped listener as is. Any other status triggers getRouteById for the stored entity id and
 * sends that second result to the same listener, so the original failure is never passed on.
 */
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
  public final Listener<RouteBase> listener;
  public final String entityId;
  public final RouteController.RouteServices providers;

  public RouteFetchCallback(Listener<RouteBase> listener, String entityId,
                     RouteController.RouteServices result) {
    this.listener = listener;
    this.entityId = entityId;
    providers = result;
  }

  @Override
  public void onFinish(Result<RouteBase> result) {
    if (result.status == Result.Status.SUCCESS) {
      listener.onFinish(result);
    } else {
      RoutesProvider routesProvider = providers.routesProvider;
      Listener listener = this.listener;
      String entityId = this.entityId;
      // These checks throw inside onFinish, so a null provider, listener or id surfaces as an
      // exception rather than as a result.
      Objects.requireNonNull(routesProvider);
      Preconditions.checkNotNull(listener, "resultCallback must not be null");
      Preconditions.checkNotNull(entityId, "entityId not be null");
      Callbacks.addListenerUnknown(routesProvider.routeRepositoryModule.getRouteById(entityId), listener,
          "Getting route failed");
    }
  }
}
