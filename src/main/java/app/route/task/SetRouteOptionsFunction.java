/*
 * Applies a map of route options to the edited route through the routes module's
 * applyTransportModes, as an AsyncFunction that ignores its input route. The returned
 * SettableFuture completes only through the FutureListener wired to the module's future.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import app.result.Callbacks;
import app.result.FutureListener;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import java.util.Map;
import java.util.Objects;

public class SetRouteOptionsFunction implements AsyncFunction<RouteBase, Void> {
  public final TripPlannerEditor.Editor planner;

  /**
   * Raw map passed through unchanged; its key and value types are not checked here.
   */
  public final Map routeOptions;

  public SetRouteOptionsFunction(TripPlannerEditor.Editor planner, Map routeOptions) {
    this.planner = planner;
    this.routeOptions = routeOptions;
  }

  @Override
  public ListenableFuture<Void> apply(RouteBase route) {
    SettableFuture<Void> settable = SettableFuture.create();
    RouteTag routeTag = planner.tag;
    Map routeOptions = this.routeOptions;
    FutureListener<Void> listener = new FutureListener(settable);
    // A tag that is not a RouteEditor, a null tag or a null map throws from apply instead of
    // failing the returned future.
    RouteEditor editor = (RouteEditor) routeTag;
    Objects.requireNonNull(editor);
    Preconditions.checkNotNull(routeOptions, "routeOptions must not be null");
    Preconditions.checkNotNull(listener, "callback must not be null");
    Callbacks.addListenerUnknown(editor.routesModule.applyTransportModes(editor.route, routeOptions),
        listener, "Failed to set route options");
    return settable;
  }
}
