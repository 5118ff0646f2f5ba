// Stand-in for the map SDK's SearchRequest: text search; every word of the query must occur in a
// place's name, category or address.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class SearchRequest extends DiscoveryRequest<SearchRequest> {
    private final String query;

    public SearchRequest(String query) {
        this.query = query;
    }

    @Override
    boolean matches(Place place, GeoCoordinate from) {
        String text = PlaceData.searchText(place);
        for (String word : PlaceData.fold(query).split("[\\s,]+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
