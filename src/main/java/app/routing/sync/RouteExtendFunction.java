package app.routing.sync;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.routing.RouteOptions;
import app.entity.factory.PlaceFactory;
import app.entity.model.PlaceEntity;
import app.entity.model.Route2;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;
import app.sender.model.ConnectionStatus;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
* Calculates a pedestrian route from the given place to the input place and saves it as the
* active route.
*/
public class RouteExtendFunction implements AsyncFunction<PlaceEntity, Route2> {
    /**
     * RouteCalculationHost that owns this instance.
     */
    public final RouteCalculator2 owner;

    /**
     * Place used as the first element of the route.
     */
    public final PlaceEntity route;

    /**
     * Constructor.
     *
     * @param holder        RouteCalculationHost that owns this instance in order to obtain
     *                      references to all the required services.
     * @param travelRoute   Place used as the first element of the route.
     */
    public RouteExtendFunction(RouteCalculator2 holder, PlaceEntity travelRoute) {
        this.owner = holder;
        this.route = travelRoute;
    }

    @Override
    public ListenableFuture<Route2> apply(PlaceEntity input) {
        // The first segment is the start place with no options and no via flag; the calculated
        // segment is appended after it.
        ArrayList<RouteSegment> elements = Lists.newArrayList(new RouteSegment(PlaceFactory.createPlace(route), null, false));

        RoutingEngine calculator = owner.routingEngine;
        Executor executor = MoreExecutors.directExecutor();
        long now = System.currentTimeMillis();


        // Calculates a pedestrian route from the start place to the input, as ACTIVE, with options
        // stamped with the current time; RouteAppendContinuation then appends the result and saves
        // the route. A failed calculation skips the save.
        return Futures.transformAsync(calculator.calculateWaypoint(route, null, input, ConnectionStatus.ACTIVE, 0, RouteOptionsUtil.createOptions(now, RouteOptions.TransportMode.PEDESTRIAN), false), new RouteAppendContinuation(RouteExtendFunction.this, elements), executor);
    }
}
