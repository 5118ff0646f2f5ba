// Stand-in for the map SDK's TransitAccessInfo: an entrance to a transit stop.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

public class TransitAccessInfo {
    private final TransitStopInfo stop;
    private final GeoCoordinate coordinate;

    public TransitAccessInfo(TransitStopInfo stop, GeoCoordinate coordinate) {
        this.stop = stop;
        this.coordinate = coordinate;
    }

    public TransitStopInfo getStopInfo() { return stop; }
    public GeoCoordinate getCoordinate() { return coordinate; }
}
