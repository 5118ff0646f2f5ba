/*
 * Cancels the route service's current calculation once RouteController supplies its services, and
 * reports the outcome to callback.
 */
package app.route.task;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.ErrorCodes;
import app.result.Listener;
import app.routing.transit.ServiceHolder;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import java.util.Objects;

public class CancelRouteTask extends RouteController.ServicesCallback {
  public final Listener callback;

  public CancelRouteTask(RouteController controller, Listener entryCallback, Listener callback) {
    // ServicesCallback is an inner class of RouteController, so its constructor needs the
    // enclosing controller instance.
    controller.super(entryCallback);
    this.callback = callback;
  }


  @Override
  public void onSuccess(Object o) {
    ServiceHolder serviceHolder = ((RouteController.RouteServices) o).serviceHolder;
    Listener callback = this.callback;
    Objects.requireNonNull(serviceHolder);
    Preconditions.checkNotNull(callback, "callback must not be null");
    ListenableFuture future = serviceHolder.service.cancel();
    // The cancel future's outcome goes to callback through Callbacks.addListener, together with an
    // ErrorCodes set holding only CANCELLED_BY_USER.
    ErrorCode2[] codes = {ErrorCode2.CANCELLED_BY_USER};
    Callbacks.addListener(future, callback, new ErrorCodes(codes),
        "Failed to cancel route creation");
  }
}
