// Stand-in for the map SDK's search Location: a coordinate with its address.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * The bounding box and access points set here have no getter in this stub, unlike the SDK's
 * Location, which returns them.
 */
public class Location {
    private GeoCoordinate coordinate;
    private Address address;
    private GeoBoundingBox boundingBox;
    private List<NavigationPosition> accessPoints = new ArrayList<>();
    private String id;

    Location(GeoCoordinate coordinate, Address address) {
        this.coordinate = coordinate;
        this.address = address;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public Address getAddress() {
        return address;
    }

    /** The engine-side setters (InternalExtras, for Extras.Location). */
    public void setCoordinate(GeoCoordinate coordinate) { this.coordinate = coordinate; }
    public void setAddress(Address address) { this.address = address; }
    public void setBoundingBox(GeoBoundingBox boundingBox) { this.boundingBox = boundingBox; }
    public void setAccessPoints(List<NavigationPosition> accessPoints) { this.accessPoints = accessPoints; }
    public void setId(String id) { this.id = id; }
}
