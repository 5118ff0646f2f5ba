/*
 * Handles completion of an explore request for a SearchController. A failure is reported to the
 * controller and logged. A success converts the place links to PlaceResult objects and stores them
 * as displayed places. It then marks favorites and notifies the idle state and results, without
 * the updateResults call that the collection callbacks make.
 */
package app.controller;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;

import java.util.List;

import app.place.model.PlaceResult;
import app.search.SearchListener;

public class ExploreCallback implements FutureCallback {

    public final SearchController controller;

    public ExploreCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(Throwable t) {
        SearchController.onSearchError(controller, t);

        Log.e("SearchController", "onFailure: Explore", t);
    }

    @Override
    public void onSuccess(Object result) {
        List results = (List) result;

        // transform from results to place entities
        controller.displayedPlaces = PlaceResult.fromPlaceLinks(results);

        SearchController.markFavorites(controller);
        
        controller.notifyState(SearchListener.SearchState.Idle);
        controller.notifyResults(controller.displayedPlaces, ErrorCode.NONE);
    }

}
