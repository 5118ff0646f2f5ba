// Stand-in for the map SDK's TransitStopObject: the map object of a transit stop. Making one
// enters its stop into the TransitDatabase, which answers stop look-ups from these.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;

public class TransitStopObject extends ViewObject {
    private final TransitStopInfo transitStopInfo;

    public TransitStopObject(TransitStopInfo transitStopInfo) {
        this.transitStopInfo = transitStopInfo;
        TransitDatabase.STOPS.put(transitStopInfo.getId(), transitStopInfo);
    }

    public TransitStopInfo getTransitStopInfo() {
        return transitStopInfo;
    }

    public GeoCoordinate getCoordinate() {
        return transitStopInfo.getCoordinate();
    }
}
