/*
 * Final step of a recalculation started by RecalcStartCallback. On success it clears notified and
 * completes the owner's future with the resulting RouteBase; on failure it sets notified and fails
 * the future with the cause.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.FutureCallback;

import app.routing.transit.RouteBase;

public class SubRouteCallback implements FutureCallback {

    public final RecalcStartCallback owner;

    public SubRouteCallback(RecalcStartCallback startCallback) {
        this.owner = startCallback;
    }

    @Override
    public void onFailure(Throwable t) {
        owner.service.notified = true;
        owner.future.setException(t);
    }

    @Override
    public void onSuccess(Object result) {
        RouteBase data = (RouteBase) result;
        owner.service.notified = false;
        owner.future.set(data);
    }
}
