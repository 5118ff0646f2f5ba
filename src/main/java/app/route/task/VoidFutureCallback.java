/*
 * Completes a SettableFuture from a listener result. SUCCESS sets it to null and drops the route
 * data, and any other status makes it fail with the result's exception.
 */
package app.route.task;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

/**
 * Converts a {@link Result} into a {@link SettableFuture} setting the correct status or exception.
 */
public class VoidFutureCallback implements MainThreadListener<RouteBase> {

  public final SettableFuture future;

  public VoidFutureCallback(TripPlannerEditor controller, SettableFuture future) {
    this.future = future;
  }

  @Override
  public void onFinish(Result<RouteBase> result) {
    if (result.status == Result.Status.SUCCESS) {
      future.set(null);
    } else {
      // If a failed result carries a null exception, Guava's setException throws
      // NullPointerException.
      future.setException(result.exception);
    }
  }
}
