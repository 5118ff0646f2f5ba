/*
 * Removes the waypoint at a stored index from the edited route through the editor's routes module.
 * It is an AsyncFunction that ignores its input route and returns a SettableFuture completed by
 * the FutureListener.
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

import java.util.Objects;

public class RemoveWaypointFunction implements AsyncFunction<RouteBase, Void> {
  public final TripPlannerEditor.Editor planner;

  /**
   * Passed to removeWaypoint as is; this class does no range check on it.
   */
  public final int index;

  public RemoveWaypointFunction(TripPlannerEditor.Editor planner, int index) {
    this.planner = planner;
    this.index = index;
  }

  @Override
  public ListenableFuture<Void> apply(RouteBase route) {
    SettableFuture<Void> settable = SettableFuture.create();
    RouteTag routeTag = planner.tag;
    int index = this.index;
    FutureListener listener = new FutureListener(settable);
    // The tag must be a non-null RouteEditor; otherwise apply throws instead of returning a failed
    // future.
    RouteEditor editor = (RouteEditor) routeTag;
    Objects.requireNonNull(editor);
    Preconditions.checkNotNull(listener, "callback must not be null");
    Callbacks.addListenerUnknown(editor.routesModule.removeWaypoint(editor.route, index), listener,
        "Failed to remove waypoint");
    return settable;
  }
}
