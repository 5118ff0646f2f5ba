/*
 * Applies the RouteBase from a completed route future to the service's user mode controller. The
 * result must be a RouteBase; on failure the user mode is left unchanged.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.routing.transit.RouteBase;

public class UserModeUpdateCallback implements FutureCallback {

    public final GuidanceService service;

    public UserModeUpdateCallback(GuidanceService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object result) {
        RouteBase data = (RouteBase) result;
        service.userModeController.applyUserMode(data);
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
