// Stand-in for the map SDK's GeoPosition: a coordinate with heading, speed, accuracy and time.
package com.here.android.mpa.common;

import java.util.Date;

public class GeoPosition {
    public static final double UNKNOWN = 1.073741824E9;
    private GeoCoordinate coordinate;
    private double heading = UNKNOWN;
    private double speed = UNKNOWN;
    private float latitudeAccuracy = (float) UNKNOWN;
    private float longitudeAccuracy = (float) UNKNOWN;
    private Date timestamp = new Date();

    public GeoPosition(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GeoPosition(GeoCoordinate coordinate, double heading, double speed, float accuracy, Date timestamp) {
        this(coordinate);
        this.heading = heading;
        this.speed = speed;
        this.latitudeAccuracy = accuracy;
        this.longitudeAccuracy = accuracy;
        this.timestamp = timestamp;
    }

    public GeoCoordinate getCoordinate() { return coordinate; }
    public void setCoordinate(GeoCoordinate coordinate) { this.coordinate = coordinate; }
    public double getHeading() { return heading; }
    public double getSpeed() { return speed; }
    public float getLatitudeAccuracy() { return latitudeAccuracy; }
    public float getLongitudeAccuracy() { return longitudeAccuracy; }
    public Date getTimestamp() { return timestamp; }

    public boolean isValid() {
        return coordinate != null && coordinate.isValid();
    }

    @Override
    public String toString() {
        return "GeoPosition[" + coordinate + "]";
    }
}
