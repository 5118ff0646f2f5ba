// Stand-in for the map SDK's RouteOptions: the transport mode, route type, time and the road and
// transit allowances a route calculation is asked for.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.TransitType;

import java.util.Date;
import java.util.EnumSet;

public class RouteOptions {
    public enum TransportMode {
        CAR(13.9), PEDESTRIAN(1.4), PUBLIC_TRANSPORT(8.3), UNDEFINED(13.9);

        /** Speed in metres per second that the stand-in router times a leg with. */
        public final double speed;

        TransportMode(double speed) {
            this.speed = speed;
        }
    }

    public enum Type { FASTEST, SHORTEST }

    public enum TimeType { DEPARTURE, ARRIVAL }

    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;
    private int routeCount = 1;
    private Date time = new Date();
    private TimeType timeType = TimeType.DEPARTURE;
    /**
     * This stub only stores these flags and the transit types, and no stub route calculation reads
     * them, so turning one off never reshapes a route as it does in the SDK.
     */
    private boolean ferries = true, tunnels = true, dirtRoads = true, highways = true, tollRoads = true,
            carShuttleTrains = true, carpool = true, parks = true;
    private final EnumSet<TransitType> transitTypes = EnumSet.allOf(TransitType.class);

    public RouteOptions() {
    }

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public RouteOptions setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public RouteOptions setRouteType(Type routeType) {
        this.routeType = routeType;
        return this;
    }

    public RouteOptions setRouteCount(int routeCount) {
        this.routeCount = routeCount;
        return this;
    }

    /** Copies the set time into date and answers whether it is a departure or an arrival time. */
    public TimeType getTime(Date date) {
        date.setTime(time.getTime());
        return timeType;
    }

    public RouteOptions setTime(Date time, TimeType timeType) {
        this.time = new Date(time.getTime());
        this.timeType = timeType;
        return this;
    }

    public boolean areFerriesAllowed() { return ferries; }
    public RouteOptions setFerriesAllowed(boolean allowed) { ferries = allowed; return this; }
    public boolean areTunnelsAllowed() { return tunnels; }
    public RouteOptions setTunnelsAllowed(boolean allowed) { tunnels = allowed; return this; }
    public boolean areDirtRoadsAllowed() { return dirtRoads; }
    public RouteOptions setDirtRoadsAllowed(boolean allowed) { dirtRoads = allowed; return this; }
    public boolean areHighwaysAllowed() { return highways; }
    public RouteOptions setHighwaysAllowed(boolean allowed) { highways = allowed; return this; }
    public boolean areTollRoadsAllowed() { return tollRoads; }
    public RouteOptions setTollRoadsAllowed(boolean allowed) { tollRoads = allowed; return this; }
    public boolean areCarShuttleTrainsAllowed() { return carShuttleTrains; }
    public RouteOptions setCarShuttleTrainsAllowed(boolean allowed) { carShuttleTrains = allowed; return this; }
    public boolean isCarpoolAllowed() { return carpool; }
    public RouteOptions setCarpoolAllowed(boolean allowed) { carpool = allowed; return this; }
    public boolean areParksAllowed() { return parks; }
    public RouteOptions setParksAllowed(boolean allowed) { parks = allowed; return this; }

    public boolean isPublicTransportTypeAllowed(TransitType type) {
        return transitTypes.contains(type);
    }

    public RouteOptions setPublicTransportTypeAllowed(TransitType type, boolean allowed) {
        if (allowed) {
            transitTypes.add(type);
        } else {
            transitTypes.remove(type);
        }
        return this;
    }

    @Override
    public String toString() {
        return "RouteOptions[" + transportMode + ", " + routeType + ", " + routeCount + ", " + timeType + " " + time + "]";
    }
}
