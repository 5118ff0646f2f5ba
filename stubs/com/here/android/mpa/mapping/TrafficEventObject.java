// Stand-in for the map SDK's TrafficEventObject: the map object of a TrafficEvent that a map tap
// selects.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;

public class TrafficEventObject extends ViewObject {
    private final TrafficEvent trafficEvent;

    public TrafficEventObject(TrafficEvent trafficEvent) {
        this.trafficEvent = trafficEvent;
    }

    public TrafficEvent getTrafficEvent() {
        return trafficEvent;
    }

    public GeoCoordinate getCoordinate() {
        return trafficEvent.getCoordinate();
    }
}
