// Stand-in for the map SDK's GeoBoundingBoxImpl: the engine side of a GeoBoundingBox; here it only holds the GeoBoundingBox.
package com.nokia.maps;

import com.here.android.mpa.common.GeoBoundingBox;

public class GeoBoundingBoxImpl {
    private final GeoBoundingBox api;

    public GeoBoundingBoxImpl(GeoBoundingBox api) {
        this.api = api;
    }

    public GeoBoundingBox getApi() {
        return api;
    }
}
