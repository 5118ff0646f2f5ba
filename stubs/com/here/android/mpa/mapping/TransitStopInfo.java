// Stand-in for the map SDK's TransitStopInfo: a public-transport stop's id, name and place.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

public class TransitStopInfo {
    private final String id;
    private final String officialName;
    private final GeoCoordinate coordinate;

    public TransitStopInfo(String id, String officialName, GeoCoordinate coordinate) {
        this.id = id;
        this.officialName = officialName;
        this.coordinate = coordinate;
    }

    public String getId() { return id; }
    public String getOfficialName() { return officialName; }
    public GeoCoordinate getCoordinate() { return coordinate; }
}
