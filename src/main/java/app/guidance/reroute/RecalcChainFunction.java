/*
 * Forms the middle step of a route recalculation: it turns the resolved destination place into a
 * route calculation and attaches the success and failure steps to its outcome. The configuration
 * captured at construction is shared with RecalcSuccessFunction and RecalcFailureFunction, which
 * each receive this object.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.geo.future.FutureChains;
import app.place.model.UserPickedPlace;
import app.routing.transit.RouteBase;

public class RecalcChainFunction implements AsyncFunction {

    public final GuidanceService guidanceService;
    public final RouteBase routeData;
    public final boolean simulate;
    /**
     * Holds the service's sessionActive value from when the recalculation began, passed as the
     * third argument of calculateRouteWithCarInfo.
     */
    public final boolean pending;

    public RecalcChainFunction(GuidanceService guidanceService,
                               RouteBase routeData,
                               boolean simulate,
                               boolean pending) {
        this.guidanceService = guidanceService;
        this.routeData = routeData;
        this.simulate = simulate;
        this.pending = pending;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The input must be a UserPickedPlace; any other type throws ClassCastException.
        UserPickedPlace place = (UserPickedPlace) input;

        GuidanceService guidanceService = this.guidanceService;
        RouteBase routeData = this.routeData;
        boolean pending = this.pending;

        ListenableFuture data = guidanceService.calculateRouteWithCarInfo(
                place, routeData, pending);
        return FutureChains.chainAsyncDirect(data,
                new RecalcSuccessFunction(this),
                new RecalcFailureFunction(this));
    }
}
