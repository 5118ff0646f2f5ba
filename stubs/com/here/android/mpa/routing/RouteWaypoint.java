// Stand-in for the map SDK's RouteWaypoint: a coordinate the route passes, as a stop or via point.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    public enum Type { STOP_WAYPOINT, VIA_WAYPOINT }

    private final GeoCoordinate coordinate;
    private Type type = Type.STOP_WAYPOINT;

    public RouteWaypoint(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GeoCoordinate getOriginalPosition() {
        return coordinate;
    }

    public Type getWaypointType() {
        return type;
    }

    public void setWaypointType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + " " + coordinate;
    }
}
