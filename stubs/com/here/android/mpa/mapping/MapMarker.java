// Stand-in for the map SDK's MapMarker: an icon at a coordinate.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    public interface OnTapListener {
        boolean onTap(MapMarker marker);
    }

    public interface OnDragListener {
        void onMarkerDragStart(MapMarker marker);

        void onMarkerDrag(MapMarker marker);

        void onMarkerDragEnd(MapMarker marker);
    }

    private GeoCoordinate coordinate;
    private Image icon;
    private PointF anchorPoint;

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        this.coordinate = coordinate;
        this.icon = icon;
    }

    @Override
    public Type getType() { return Type.MARKER; }

    public GeoCoordinate getCoordinate() { return coordinate; }

    /**
     * The new coordinate is only stored; unlike addMapObject, this asks the map for no new frame,
     * while the SDK moves the marker on the map.
     */
    public MapMarker setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public Image getIcon() { return icon; }

    /** The icon pixel placed on the coordinate; the icon's bottom centre unless set. */
    public PointF getAnchorPoint() {
        if (anchorPoint != null) return anchorPoint;
        return icon == null ? new PointF() : new PointF(icon.getWidth() / 2f, icon.getHeight());
    }

    public MapMarker setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
        return this;
    }

}
