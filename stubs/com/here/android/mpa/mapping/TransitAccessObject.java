// Stand-in for the map SDK's TransitAccessObject: the map object of a transit stop's entrance.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;

public class TransitAccessObject extends ViewObject {
    private final TransitAccessInfo transitAccessInfo;

    public TransitAccessObject(TransitAccessInfo transitAccessInfo) {
        this.transitAccessInfo = transitAccessInfo;
        TransitDatabase.STOPS.put(transitAccessInfo.getStopInfo().getId(), transitAccessInfo.getStopInfo());
    }

    public TransitAccessInfo getTransitAccessInfo() {
        return transitAccessInfo;
    }

    public GeoCoordinate getCoordinate() {
        return transitAccessInfo.getCoordinate();
    }
}
