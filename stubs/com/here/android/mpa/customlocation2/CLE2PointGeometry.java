// Stand-in for the map SDK's CLE2PointGeometry: a custom location at one point.
package com.here.android.mpa.customlocation2;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Map;

public class CLE2PointGeometry extends CLE2Geometry {
    private final GeoCoordinate point;

    CLE2PointGeometry(GeoCoordinate point, Map<String, String> attributes) {
        super(attributes);
        this.point = point;
    }

    public GeoCoordinate getPoint() {
        return point;
    }
}
