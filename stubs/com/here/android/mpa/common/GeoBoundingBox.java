// Stand-in for the map SDK's GeoBoundingBox: a latitude/longitude rectangle (top-left, bottom-right).
package com.here.android.mpa.common;

import java.util.List;

public class GeoBoundingBox {
    private GeoCoordinate topLeft;
    private GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = new GeoCoordinate(topLeft);
        this.bottomRight = new GeoCoordinate(bottomRight);
    }

    /** A box of the given size in metres around center. */
    public GeoBoundingBox(GeoCoordinate center, float width, float height) {
        double dLat = Math.toDegrees(height / 2 / GeoCoordinate.EARTH_RADIUS);
        double cos = Math.max(1e-9, Math.cos(Math.toRadians(center.getLatitude())));
        double dLon = Math.toDegrees(width / 2 / (GeoCoordinate.EARTH_RADIUS * cos));
        this.topLeft = new GeoCoordinate(center.getLatitude() + dLat, center.getLongitude() - dLon);
        this.bottomRight = new GeoCoordinate(center.getLatitude() - dLat, center.getLongitude() + dLon);
    }

    public GeoCoordinate getTopLeft() { return topLeft; }
    public GeoCoordinate getBottomRight() { return bottomRight; }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }

    public boolean isEmpty() {
        return topLeft.getLatitude() <= bottomRight.getLatitude() || topLeft.getLongitude() >= bottomRight.getLongitude();
    }

    public boolean contains(GeoCoordinate c) {
        return c.getLatitude() <= topLeft.getLatitude() && c.getLatitude() >= bottomRight.getLatitude()
                && c.getLongitude() >= topLeft.getLongitude() && c.getLongitude() <= bottomRight.getLongitude();
    }

    /** True when the whole box lies inside this one. */
    public boolean contains(GeoBoundingBox box) {
        return contains(box.getTopLeft()) && contains(box.getBottomRight());
    }

    public boolean intersects(GeoBoundingBox box) {
        return box.bottomRight.getLatitude() <= topLeft.getLatitude() && box.topLeft.getLatitude() >= bottomRight.getLatitude()
                && box.topLeft.getLongitude() <= bottomRight.getLongitude() && box.bottomRight.getLongitude() >= topLeft.getLongitude();
    }

    /** Grows the box by the given width and height in metres, keeping its centre. */
    public void expand(float width, float height) {
        GeoCoordinate center = getCenter();
        double dLat = Math.toDegrees(height / 2 / GeoCoordinate.EARTH_RADIUS);
        double cos = Math.max(1e-9, Math.cos(Math.toRadians(center.getLatitude())));
        double dLon = Math.toDegrees(width / 2 / (GeoCoordinate.EARTH_RADIUS * cos));
        topLeft = new GeoCoordinate(Math.min(90, topLeft.getLatitude() + dLat), topLeft.getLongitude() - dLon);
        bottomRight = new GeoCoordinate(Math.max(-90, bottomRight.getLatitude() - dLat), bottomRight.getLongitude() + dLon);
    }

    public GeoBoundingBox merge(GeoBoundingBox box) {
        topLeft = new GeoCoordinate(Math.max(topLeft.getLatitude(), box.topLeft.getLatitude()),
                Math.min(topLeft.getLongitude(), box.topLeft.getLongitude()));
        bottomRight = new GeoCoordinate(Math.min(bottomRight.getLatitude(), box.bottomRight.getLatitude()),
                Math.max(bottomRight.getLongitude(), box.bottomRight.getLongitude()));
        return this;
    }

    /** The smallest box holding all given boxes, or null for none. */
    public static GeoBoundingBox mergeBoxes(List<GeoBoundingBox> boxes) {
        GeoBoundingBox result = null;
        for (GeoBoundingBox box : boxes) {
            if (box == null) continue;
            if (result == null) result = new GeoBoundingBox(box.topLeft, box.bottomRight);
            else result.merge(box);
        }
        return result;
    }

    /** The smallest box holding all coordinates, or null for none. */
    public static GeoBoundingBox getBoundingBoxContainingGeoCoordinates(List<GeoCoordinate> coordinates) {
        GeoBoundingBox result = null;
        for (GeoCoordinate c : coordinates) {
            if (result == null) result = new GeoBoundingBox(c, c);
            else result.merge(new GeoBoundingBox(c, c));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoBoundingBox && ((GeoBoundingBox) o).topLeft.equals(topLeft)
                && ((GeoBoundingBox) o).bottomRight.equals(bottomRight);
    }

    @Override
    public int hashCode() {
        return topLeft.hashCode() * 31 + bottomRight.hashCode();
    }

    @Override
    public String toString() {
        return "[" + topLeft + " - " + bottomRight + "]";
    }
}
