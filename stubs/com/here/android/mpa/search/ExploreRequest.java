// Stand-in for the map SDK's ExploreRequest: the data places of the filter's categories (all
// categories without a filter) within the search area.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class ExploreRequest extends DiscoveryRequest<ExploreRequest> {
    private int radius;
    private CategoryFilter filter;

    public ExploreRequest setSearchArea(GeoCoordinate center, int radius) {
        this.center = center;
        this.radius = radius;
        return this;
    }

    public ExploreRequest setCategoryFilter(CategoryFilter filter) {
        this.filter = filter;
        return this;
    }

    @Override
    boolean matches(Place place, GeoCoordinate from) {
        if (filter != null && !filter.ids.contains(place.getCategories().get(0).getId())) {
            return false;
        }
        // A radius of 0 (no area known) does not limit the search.
        return radius <= 0 || from == null || from.distanceTo(place.getLocation().getCoordinate()) <= radius;
    }
}
