/*
 * Turns a possibly null list of places into one ready for display. A null input becomes a new
 * empty list. Otherwise the caller's own list is refreshed through MapMarkerFactory, then sorted
 * in place in descending order by IntKeyComparator.
 */
package app.destinations;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsModel;

import app.geo.util.SortOrder;
import app.map.MapMarkerFactory;
import app.place.model.BasePlace;
import app.ui.place.sort.IntKeyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DestinationSortFunction implements Function<List<BasePlace>, List<BasePlace>> {

    public DestinationSortFunction(DestinationsModel model) {
    }

    @Override
    public List<BasePlace> apply(List<BasePlace> places) {
        if (places == null) {
            places = new ArrayList<BasePlace>();
        } else {
            MapMarkerFactory.refreshPlaces(places);
            Collections.sort(places, new IntKeyComparator(SortOrder.DESCENDING));
        }

        // The returned list is the argument itself when it was non-null, so the caller's list is
        // reordered as well.
        return places;
    }
}
