/*
 * Recalculates a route's segments one after another on the calling thread, each departing at a
 * time taken from the segment before it. The first segment only supplies an origin and start time,
 * so n segments yield n minus one results.
 */
package app.routing.sync;

import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;

import app.entity.model.PlaceEntity;
import app.geo.util.Singletons;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class RouteTimesCallable implements Callable<List<RouteSegment>> {

    public final RoutingEngine engine;
    public final List<RouteSegment> segments;

    public RouteTimesCallable(RoutingEngine engine, List<RouteSegment> segments) {
        this.engine = engine;
        this.segments = segments;
    }

    @Override
    public List<RouteSegment> call() throws Exception {
        List<RouteSegment> result = new ArrayList<>();
        for (int i = 1; i < segments.size(); i++) {
            final RouteSegment fromSegment = segments.get(i - 1);
            final RouteSegment segment = segments.get(i);
            if (segment.options == null) {
                Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
                segment.options = new RouteOptions();
            }
            segment.options.setTime(new Date(fromSegment.startTime), RouteOptions.TimeType.DEPARTURE);
            segment.options.setCarpoolAllowed(false);
            PlaceEntity origin = fromSegment.destination.value;
            PlaceEntity destination = segment.destination.value;
            // get() blocks until the engine finishes this leg, so legs are computed strictly in
            // order, and a failure stops the loop by throwing.
            RouteSegment calculatedSegment = engine.calculateWaypoint(origin, segment.subSegments,
                    destination, segment.status,
                    segment.index, segment.options, segment.fixed).get();
            // The next pass reads this start time as its departure, so a leg whose calculation
            // ends at time T makes the following leg depart at T.
            segment.startTime = calculatedSegment.endTime;
            result.add(calculatedSegment);
        }
        return result;
    }
}
