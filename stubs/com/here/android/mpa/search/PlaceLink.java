// Stand-in for the map SDK's PlaceLink: a place found by a discovery request, with its distance
// from the search centre and the request for its details.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

public class PlaceLink extends DiscoveryResult {
    final Place place;
    private final double distance;

    PlaceLink(Place place, GeoCoordinate from) {
        this.place = place;
        this.distance = from == null ? 0 : from.distanceTo(place.getLocation().getCoordinate());
    }

    @Override
    public ResultType getResultType() {
        return ResultType.PLACE;
    }

    public String getId() {
        return place.getId();
    }

    public String getTitle() {
        return place.getName();
    }

    public Category getCategory() {
        return place.getCategories().get(0);
    }

    public GeoCoordinate getPosition() {
        return place.getLocation().getCoordinate();
    }

    /** Metres from the search centre, 0 without one. */
    public double getDistance() {
        return distance;
    }

    /** The address without the country, one line each. */
    public String getVicinity() {
        Address address = place.getLocation().getAddress();
        return address.streetLine() + "\n" + address.cityLine();
    }

    /** Places of the stand-in data are points: no box. */
    public GeoBoundingBox getBoundingBox() {
        return null;
    }

    public PlaceRequest getDetailsRequest() {
        return new PlaceRequest("id", place.getId());
    }
}
