// Stand-in for the map SDK's MapPolyline: a line along a GeoPolyline.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolyline;

public class MapPolyline extends MapObject {
    private GeoPolyline polyline;
    private int lineColor = 0xFF000000;
    private int lineWidth = 1;

    public MapPolyline(GeoPolyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public Type getType() { return Type.POLYLINE; }

    public GeoPolyline getPolyline() { return polyline; }

    public MapPolyline setGeoPolyline(GeoPolyline polyline) {
        this.polyline = polyline;
        return this;
    }

    public int getLineColor() { return lineColor; }

    public MapPolyline setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getLineWidth() { return lineWidth; }

    public MapPolyline setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }
}
