// Stand-in for the map SDK's ReverseGeocodeRequest: answers with the location (address) of the
// data place nearest to the coordinate; with none within 20 km, there is no address to give.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class ReverseGeocodeRequest extends Request<Location> {
    private final GeoCoordinate coordinate;

    public ReverseGeocodeRequest(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    Location answer() {
        Place nearest = PlaceData.nearest(coordinate);
        if (nearest == null || coordinate.distanceTo(nearest.getLocation().getCoordinate()) > 20000) {
            error = ErrorCode.NOT_FOUND;
            return null;
        }
        return nearest.getLocation();
    }
}
