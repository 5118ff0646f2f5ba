/*
 * Bridges a listener result to a Guava SettableFuture. SUCCESS sets the future to null, and any
 * other status makes it fail with the result's exception.
 */
package app.route.task;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

/**
 * Converts a {@link Result} into a {@link SettableFuture}, reading the failure message on error.
 */
public class LoggingFutureCallback implements MainThreadListener<RouteBase> {

  public final SettableFuture future;

  public LoggingFutureCallback(TripPlannerEditor controller, SettableFuture future) {
    this.future = future;
  }

  @Override
  public void onFinish(Result<RouteBase> result) {
    if (result.status == Result.Status.SUCCESS) {
      // Only the status decides the outcome; result.data is dropped, so the future carries no
      // route.
      future.set(null);
    } else {
      future.setException(result.exception);
    }
  }
}
