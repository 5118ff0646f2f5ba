// Stand-in for the map SDK's PositionIndicator: the marker of the device position on the map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.Image;

public class PositionIndicator {
    private final Map map;
    private Image marker;
    private boolean visible;
    private boolean accuracyIndicatorVisible;
    private int zIndex;

    PositionIndicator(Map map) {
        this.map = map;
    }

    public PositionIndicator setMarker(Image marker) {
        this.marker = marker;
        map.requestFrame();
        return this;
    }

    public boolean isVisible() { return visible; }

    /**
     * This stub's MapView never draws the indicator; the SDK shows it on the map when visible.
     */
    public PositionIndicator setVisible(boolean visible) {
        this.visible = visible;
        map.requestFrame();
        return this;
    }

    public PositionIndicator setAccuracyIndicatorVisible(boolean visible) {
        this.accuracyIndicatorVisible = visible;
        return this;
    }

    public PositionIndicator setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
