/*
 * Failure handler for adding a route destination: it logs the cause, then either asks the routes
 * module to activate the destination again or passes the failure on as a failed future.
 */
package app.routing.sync;

import android.util.Log;

import app.entity.model.Route2;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class DestinationAddFailureFunction implements AsyncFunction<Throwable, Route2> {
  public final RouteCalculator owner;
  public final boolean retry;
  public final Route2 destination;

  public DestinationAddFailureFunction(RouteCalculator owner, boolean retry, Route2 destination) {
    this.owner = owner;
    this.retry = retry;
    this.destination = destination;
  }

  @Override
  public ListenableFuture<Route2> apply(Throwable t) throws Exception {
    Log.e(RouteCalculator.TAG, "Adding route destination failed, reason:" + t);
    // With retry set, activateRoute is called with true, and its future replaces the failure, so
    // the chain can still yield a route.
    if (retry) {
      return owner.routesModule
          .activateRoute(destination, true);
    } else {
      // A null cause is swapped for a generic exception before failing.
      if (t == null) {
        t = new Exception("Unknown exception");
      }
      return Futures.immediateFailedFuture(t);
    }
  }
}
