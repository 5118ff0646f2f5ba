// Stand-in for the map SDK's AutoZoomFunction: the zoom level guidance picks for a speed.
package com.here.android.mpa.guidance;

public interface AutoZoomFunction {
}
