// Stand-in for the map SDK's CLE2Result: the geometries a custom-location query found.
package com.here.android.mpa.customlocation2;

import java.util.List;

public class CLE2Result {
    private final List<CLE2Geometry> geometries;

    CLE2Result(List<CLE2Geometry> geometries) {
        this.geometries = geometries;
    }

    public List<CLE2Geometry> getGeometries() {
        return geometries;
    }
}
