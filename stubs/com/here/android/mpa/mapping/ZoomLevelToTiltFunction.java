// Stand-in for the map SDK's ZoomLevelToTiltFunction: the largest tilt allowed at a zoom level.
package com.here.android.mpa.mapping;

public interface ZoomLevelToTiltFunction {
    float getTilt(float zoomLevel);
}
