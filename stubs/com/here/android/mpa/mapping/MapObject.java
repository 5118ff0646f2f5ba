// Stand-in for the map SDK's MapObject: the base of markers, routes, polylines and containers.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

public abstract class MapObject extends ViewObject {
    public enum Type { UNKNOWN, MARKER, POLYLINE, POLYGON, CIRCLE, ROUTE, CONTAINER }

    private boolean visible = true;
    private int zIndex;
    private MapOverlayType overlayType = MapOverlayType.FOREGROUND_OVERLAY;

    public abstract Type getType();

    public boolean isVisible() { return visible; }

    public MapObject setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Only stored; this stub's MapView ignores it, unlike the SDK's stacking by z-index.
     */
    public MapObject setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MapObject setOverlayType(MapOverlayType overlayType) {
        this.overlayType = overlayType;
        return this;
    }
}
