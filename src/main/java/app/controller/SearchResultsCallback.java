/*
 * Completes a combined search for a SearchController. On success, index 0 of the result holds
 * place links and index 1 holds search items. The items are wrapped as LocationPlaceLink objects
 * with distances updated from the controller's last coordinate. Each place result takes the route
 * of the first link with the same route. Results are sorted ascending by LocationScoreComparator,
 * stored, marked as favorites and published; failures are reported and logged.
 */
package app.controller;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.geo.util.SortOrder;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceResult;
import app.search.SearchItem2;
import app.search.SearchListener;
import app.sender.model.Place2;
import app.ui.place.sort.LocationScoreComparator;

public class SearchResultsCallback implements FutureCallback {

    public final SearchController controller;

    public SearchResultsCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(Throwable t) {
        SearchController.onSearchError(controller, t);

        Log.e("SearchController", "onFailure: Search", t);
    }

    @Override
    public void onSuccess(Object result) {
        List results = (List) result;

        ArrayList sortedPlaces = new ArrayList<>();
        // Only indices 0 and 1 are read; a result list with fewer than two entries throws
        // IndexOutOfBoundsException.
        List<PlaceResult> placeResults = PlaceResult.fromPlaceLinks((List) results.get(0));
        List searchItems = (List) results.get(1);

        // wrap the places of the search items as links
        ArrayList links = new ArrayList<>();
        for (SearchItem2 item : (List<SearchItem2>) searchItems) {
            links.add(new LocationPlaceLink((Place2) item.getItem(), true));
        }
        BasePlace.updateDistances(links, controller.lastCoordinate);

        // apply the first matching link to each result
        Iterator iterator = placeResults.iterator();
        while (iterator.hasNext()) {
            BasePlace place = (PlaceResult) iterator.next();
            // Links follow the order of searchItems, and the break stops at the first match, so
            // the earliest matching item supplies the route.
            for (LocationPlaceLink link : (ArrayList<LocationPlaceLink>) links) {
                if (BasePlace.isSameRoute(place, link)) {
                    place.setRoute(link.getRoute());
                    break;
                }
            }
        }

        sortedPlaces.addAll(placeResults);
        Collections.sort(sortedPlaces, new LocationScoreComparator(SortOrder.ASCENDING));
        controller.displayedPlaces = sortedPlaces;

        SearchController.markFavorites(controller);

        controller.notifyState(SearchListener.SearchState.Idle);
        controller.notifyResults(controller.displayedPlaces, ErrorCode.NONE);
    }

}
