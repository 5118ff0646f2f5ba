// Stand-in for the map SDK's CLE2Geometry: a custom location with its attributes.
package com.here.android.mpa.customlocation2;

import java.util.Map;

public abstract class CLE2Geometry {
    private final Map<String, String> attributes;

    CLE2Geometry(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
