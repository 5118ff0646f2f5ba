// Stand-in for the map SDK's TransitManeuver: a maneuver of a public-transport route. The stand-in
// router's straight legs know no lines or stops, so those are null and the stop list is empty.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.TransitType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TransitManeuver extends Maneuver {
    TransitManeuver(GeoCoordinate coordinate, GeoBoundingBox boundingBox, Icon icon, Action action, Turn turn,
                    RouteOptions.TransportMode transportMode, int angle, int distanceFromStart,
                    int distanceFromPrevious, int distanceToNext, Date startTime) {
        super(coordinate, boundingBox, icon, action, turn, transportMode, angle, distanceFromStart,
                distanceFromPrevious, distanceToNext, startTime);
    }

    public TransitType getTransitType() { return null; }
    public int getPrimaryLineColor() { return 0; }
    public String getLineName() { return null; }
    public String getDepartureStopName() { return null; }
    public String getArrivalStopName() { return null; }
    public String getTerminusStopName() { return null; }
    /** The stops passed on the way: none on a straight leg. */
    public List<GeoCoordinate> getTransitRouteElements() { return Collections.emptyList(); }
}
