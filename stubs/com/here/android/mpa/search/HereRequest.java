// Stand-in for the map SDK's HereRequest: the data places within 2 km of the search centre.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class HereRequest extends DiscoveryRequest<HereRequest> {
    @Override
    boolean matches(Place place, GeoCoordinate from) {
        return from != null && from.distanceTo(place.getLocation().getCoordinate()) <= 2000;
    }
}
