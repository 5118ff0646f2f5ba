/*
 * Recalculates a car route from the stored route data, place and simulate flag, ignoring whatever
 * value the preceding future produced.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.place.model.BasePlace;
import app.routing.transit.RouteBase;

public class RecalcFallbackFunction implements AsyncFunction {

    public final GuidanceService service;
    public final RouteBase routeData;
    public final BasePlace callback;
    public final boolean simulate;

    public RecalcFallbackFunction(GuidanceService guidanceService,
                                  RouteBase routeData,
                                  BasePlace callback,
                                  boolean simulate) {
        this.service = guidanceService;
        this.routeData = routeData;
        this.callback = callback;
        this.simulate = simulate;
    }

    @Override
    public ListenableFuture apply(Object t) {
        // The fourth argument is null here, where RouteResultFunction passes a RouteLocation built
        // from a PlaceModel.
        return GuidanceService.calculateCarRoute(service, routeData, callback, null, simulate);
    }
}
