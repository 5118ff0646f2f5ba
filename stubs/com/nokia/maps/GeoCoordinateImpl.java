// Stand-in for the map SDK's GeoCoordinateImpl: the engine side of a GeoCoordinate; here it only holds the GeoCoordinate.
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;

public class GeoCoordinateImpl {
    private final GeoCoordinate api;

    public GeoCoordinateImpl(GeoCoordinate api) {
        this.api = api;
    }

    public GeoCoordinate getApi() {
        return api;
    }
}
