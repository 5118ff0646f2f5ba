/*
 * Moves a waypoint within the edited route by asking the editor's routes module to swap the
 * waypoints at two indexes, as an AsyncFunction whose input route is ignored. The returned
 * SettableFuture is completed only through the FutureListener wired to the module's future.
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

public class MoveWaypointFunction implements AsyncFunction<RouteBase, Void> {
  public final TripPlannerEditor.Editor planner;

  /**
   * The index range is not checked here; both values go straight to swapWaypoints.
   */
  public final int fromIndex;

  public final int toIndex;

  public MoveWaypointFunction(TripPlannerEditor.Editor planner, int fromIndex,
                              int toIndex) {
    this.planner = planner;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  @Override
  public ListenableFuture<Void> apply(RouteBase route) {
    SettableFuture<Void> settable = SettableFuture.create();
    RouteTag routeTag = planner.tag;
    int fromIndex = this.fromIndex;
    int toIndex = this.toIndex;
    FutureListener listener = new FutureListener(settable);
    // apply throws ClassCastException if the planner's tag is not a RouteEditor, and
    // NullPointerException if the tag is null.
    RouteEditor editor = (RouteEditor) routeTag;
    Objects.requireNonNull(editor);
    Preconditions.checkNotNull(listener, "callback must not be null");
    Callbacks.addListenerUnknown(editor.routesModule.swapWaypoints(editor.route, fromIndex, toIndex),
        listener, "Failed to move waypoint");
    return settable;
  }
}
