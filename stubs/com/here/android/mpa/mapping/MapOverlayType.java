// Stand-in for the map SDK's MapOverlayType: the drawing layer of a map object.
package com.here.android.mpa.mapping;

public enum MapOverlayType {
    BACKGROUND_OVERLAY,
    BACKGROUND_REPLACEMENT,
    ROAD_OVERLAY,
    FOREGROUND_OVERLAY
}
