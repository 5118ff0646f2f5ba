/*
 * Changes the transport mode used at one waypoint index of the edited route by calling
 * changeTransportMode on the editor's routes module, as an AsyncFunction that ignores its input
 * route. Its SettableFuture is completed only through the FutureListener attached to the module's
 * future, so callers chaining it wait for that call to finish.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import app.result.Callbacks;
import app.result.FutureListener;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import java.util.Objects;

public class SetWaypointTransportModeFunction implements AsyncFunction<RouteBase, Void> {
  public final TripPlannerEditor.Editor planner;

  /**
   * This class does no range check; the index is handed straight to changeTransportMode.
   */
  public final int index;

  public final RouteOptions.TransportMode transportMode;

  public SetWaypointTransportModeFunction(TripPlannerEditor.Editor planner, int index,
                                          RouteOptions.TransportMode transportMode) {
    this.planner = planner;
    this.index = index;
    this.transportMode = transportMode;
  }

  @Override
  public ListenableFuture<Void> apply(RouteBase route) {
    SettableFuture<Void> settable = SettableFuture.create();
    RouteTag routeTag = planner.tag;
    int index = this.index;
    RouteOptions.TransportMode transportMode = this.transportMode;
    FutureListener listener = new FutureListener(settable);
    RouteEditor editor = (RouteEditor) routeTag;
    // A tag that is null or not a RouteEditor, or a null mode, throws from apply rather than
    // producing a failed future.
    Objects.requireNonNull(editor);
    Preconditions.checkNotNull(transportMode, "transportMode must not be null");
    Preconditions.checkNotNull(listener, "callback must not be null");
    Callbacks.addListenerUnknown(
        editor.routesModule.changeTransportMode(editor.route, index, transportMode),
        listener, "Failed to set waypoint transport mode");
    return settable;
  }
}
