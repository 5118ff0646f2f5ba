// Stand-in for the map SDK's DiscoveryRequest: base of text search, explore and nearby requests.
// Answers with the data places that the request matches, nearest to the search centre first.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class DiscoveryRequest<S extends DiscoveryRequest<S>> extends Request<DiscoveryResultPage> {
    GeoCoordinate center;

    public S setSearchCenter(GeoCoordinate center) {
        this.center = center;
        return (S) this;
    }

    @Override
    public S setMapViewport(GeoBoundingBox viewport) {
        this.viewport = viewport;
        return (S) this;
    }

    public S setRichTextFormatting(RichTextFormatting formatting) {
        b = formatting;
        return (S) this;
    }

    abstract boolean matches(Place place, GeoCoordinate from);

    @Override
    DiscoveryResultPage answer() {
        final GeoCoordinate from = center != null ? center : viewport != null ? viewport.getCenter() : null;
        List<Place> found = new ArrayList<>();
        for (Place place : PlaceData.places()) {
            if (matches(place, from)) {
                found.add(place);
            }
        }
        if (from != null) {
            found.sort(Comparator.comparingDouble(place -> from.distanceTo(place.getLocation().getCoordinate())));
        }
        List<DiscoveryResult> items = new ArrayList<>();
        for (Place place : found) {
            if (collectionSize > 0 && items.size() == collectionSize) {
                break;
            }
            items.add(new PlaceLink(place, from));
        }
        return new DiscoveryResultPage(items);
    }
}
