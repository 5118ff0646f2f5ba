package com.here.android.mpa.mapping;

import android.graphics.Color;

import com.here.android.mpa.ftcr.FTCRRoute;
import com.nokia.maps.FTCRMapRouteImpl;
import com.nokia.maps.MapPolylineImpl;
import com.nokia.maps.annotation.HybridPlus;

/**
 * FTCR route map object.
 */
@HybridPlus
public class FTCRMapRoute extends MapObject {

    /**
     * Fully opaque (alpha 255). Applied in the constructor so a route is visible before any
     * setColor call.
     */
    private static final int DEFAULT_COLOR = Color.argb(255, 22, 82, 180);

    private final MapPolylineImpl polylineImpl;

    public FTCRMapRoute(FTCRRoute route) {
        super(new FTCRMapRouteImpl(route));
        // The impl built in the super call is a polyline. This typed handle avoids a cast on every
        // colour call.
        this.polylineImpl = (MapPolylineImpl) this.mapObjectImpl;
        this.polylineImpl.applyOverlayType(MapOverlayType.ROAD_OVERLAY);

        this.polylineImpl.applyLineColor(DEFAULT_COLOR);
    }

    @Override
    public Type getType() {
        return Type.ROUTE;
    }

    /**
     * Gets color of this map overlay.
     *
     * @return Color as a 32-bit value
     */
    @HybridPlus
    public int getColor() {
        return polylineImpl.getLineColor();
    }

    /**
     * Sets color of this map overlay.
     *
     * @param color Color, as a 32-bit value
     * @return This route
     */
    public FTCRMapRoute setColor(int color) {
        polylineImpl.applyLineColor(color);
        // Returns this so calls can be chained.
        return this;
    }
}
