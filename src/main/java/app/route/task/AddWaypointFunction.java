/*
 * Adds one place as a waypoint to the route being edited, as a Guava AsyncFunction that yields a
 * Void future. apply first walks the given route's elements to enforce the element limit and fails
 * fast with RouteElementLimitException. Otherwise it asks the editor's routes module to add the
 * waypoint for car travel and returns a SettableFuture that the FutureListener completes when that
 * call finishes.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;
import app.place.model.BasePlace;
import app.result.Callbacks;
import app.result.FutureListener;
import app.routing.sync.RouteOptionsUtil;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;

import java.util.List;
import java.util.Objects;

/**
 * Adds a new waypoint.
 */
public class AddWaypointFunction implements AsyncFunction<RouteBase, Void> {
  /**
   * Editor whose tag must be a non-null RouteEditor; apply casts it without checking.
   */
  public final TripPlannerEditor.Editor planner;

  public final BasePlace waypoint;

  public AddWaypointFunction(TripPlannerEditor.Editor planner,
                             BasePlace waypoint) {
    this.planner = planner;
    this.waypoint = waypoint;
  }

  @Override
  public ListenableFuture<Void> apply(RouteBase route) {
    EntityReference<PlaceEntity> waypointRef;
    waypointRef = waypoint.buildRoute();

    // Each element counts once plus its sections; 12 or more are not supported.
    boolean unsupported = false;
    int elementCount = 0;
    // Counting stops at the first element that brings the total to 12. Sections of sizes 3, 4 and
    // 2 give running totals 4, 9 and 12, so the third element marks the route unsupported; a null
    // section list adds only 1.
    for (RouteElement element : route.getElements()) {
      List sections = element.getSections();
      elementCount += 1 + (sections != null ? sections.size() : 0);
      if (elementCount >= 12) {
        unsupported = true;
        break;
      }
    }

    ListenableFuture<Void> future;
    if (unsupported) {
      Exception exception = new RouteElementLimitException();
      // Reported as a failed future rather than thrown, so callers see it through the returned
      // future.
      future = Futures.immediateFailedFuture(exception);
    } else {
      SettableFuture<Void> settable = SettableFuture.create();
      RouteTag routeTag = planner.tag;
      RouteOptions.TransportMode mode = RouteOptions.TransportMode.CAR;
      FutureListener listener = new FutureListener(settable);
      RouteEditor editor = (RouteEditor) routeTag;
      Objects.requireNonNull(editor);
      Preconditions.checkNotNull(waypointRef, "waypoint must not be null");
      Preconditions.checkNotNull(mode, "transportMode must not be null");
      Preconditions.checkNotNull(listener, "callback must not be null");
      Callbacks.addListenerUnknown(editor.routesModule.addWaypoint(editor.route,
          (PlaceEntity) waypointRef.value,
          RouteOptionsUtil.createOptions(System.currentTimeMillis(), mode), 1), listener,
          "Failed to add waypoint");
      future = settable;
    }
    return future;
  }
}
