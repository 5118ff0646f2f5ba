/*
 * Turns a resolved PlaceModel into a car route calculation. It wraps the place in a RouteLocation
 * and hands it, with the stored route data, place and simulate flag, to
 * GuidanceService.calculateCarRoute.
 */
package app.guidance.reroute;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;

import app.place.model.BasePlace;
import app.place.model.RouteLocation;
import app.routing.transit.RouteBase;
import app.sender.model.PlaceModel;

public class RouteResultFunction implements AsyncFunction {

    public final GuidanceService service;
    public final RouteBase routeData;
    public final BasePlace callback;
    public final boolean simulate;

    public RouteResultFunction(GuidanceService guidanceService,
                               RouteBase routeData,
                               BasePlace callback,
                               boolean simulate) {
        this.service = guidanceService;
        this.routeData = routeData;
        this.callback = callback;
        this.simulate = simulate;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // The input must be a PlaceModel; the returned future is the one calculateCarRoute
        // produces, so its outcome becomes this step's outcome.
        PlaceModel place = (PlaceModel) input;
        RouteLocation placeLoc = new RouteLocation(place, false);
        return GuidanceService.calculateCarRoute(service, routeData, callback, placeLoc,
                simulate);
    }
}
