package app.route.task;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.routing.GuidanceRouteBuilder;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import app.result.Callbacks;
import app.result.Listener;
import app.routing.transit.RouteBase;
import app.sender.model.Place2;

import java.util.Objects;

/**
 * Calculates a guidance route from a route, two places and a highway-avoidance flag once
 * RouteController supplies its services. The constructor only stores the inputs. onSuccess passes
 * them unchanged to the builder's calculateRoute and wires the returned future to callback with a
 * failure message.
 */
public class CreateGuidanceRouteTask extends RouteController.ServicesCallback {
  public final RouteBase route;
  public final Place2 primaryOption;
  public final Place2 secondaryOption;
  public final boolean avoidHighways;
  public final Listener callback;

  public CreateGuidanceRouteTask(
      RouteController controller,
      Listener entryCallback,
      RouteBase route,
      Place2 primaryOption,
      Place2 secondaryOption,
      boolean avoidHighways,
      Listener callback) {
    // A qualified super call is needed because ServicesCallback is an inner class of
    // RouteController.
    controller.super(entryCallback);
    this.route = route;
    this.primaryOption = primaryOption;
    this.secondaryOption = secondaryOption;
    this.avoidHighways = avoidHighways;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object o) {
    GuidanceRouteBuilder builder = ((RouteController.RouteServices) o).routeBuilder;
    RouteBase route = this.route;
    Place2 primaryOption = this.primaryOption;
    Place2 secondaryOption = this.secondaryOption;
    boolean avoidHighways = this.avoidHighways;
    Listener callback = this.callback;
    Objects.requireNonNull(builder);
    // Only builder and callback are checked; route and both places reach calculateRoute as given,
    // even when null.
    Preconditions.checkNotNull(callback, "callback must not be null");
    Callbacks.addListenerUnknown(builder.routeBuilder.calculateRoute(route, primaryOption,
        secondaryOption, avoidHighways), callback, "Failed to create guidance route");
  }
}
