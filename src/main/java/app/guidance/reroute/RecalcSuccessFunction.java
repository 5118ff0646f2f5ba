/*
 * Success step of the recalculation chain: it installs the newly calculated RouteBase on the
 * service and clears sessionActive. It then continues with GuidanceService.editRoute, whose future
 * becomes the chain's result.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.routing.transit.RouteBase;

public class RecalcSuccessFunction implements AsyncFunction {

    public final RecalcChainFunction chain;

    public RecalcSuccessFunction(RecalcChainFunction recalcChainFunction) {
        this.chain = recalcChainFunction;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The input must be a RouteBase, or this throws ClassCastException.
        RouteBase data = (RouteBase) input;
        chain.guidanceService.setRoute(data);
        chain.guidanceService.sessionActive = false;
        return GuidanceService.editRoute(chain.guidanceService, data, chain.simulate);
    }
}
