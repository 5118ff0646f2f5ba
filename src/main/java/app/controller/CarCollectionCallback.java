/*
 * Handles completion of a car-collection lookup for a SearchController. On failure it reports the
 * error to the controller and logs it. On success it stores the list as displayed places,
 * refreshes results with false and marks favorites. It then notifies listeners of the idle state,
 * followed by the new places with ErrorCode.NONE.
 */
package app.controller;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;

import java.util.List;

import app.search.SearchListener;

public class CarCollectionCallback implements FutureCallback {

    public final SearchController controller;

    public CarCollectionCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(Throwable t) {
        SearchController.onSearchError(controller, t);

        Log.e("SearchController", "onFailure: CarCollection", t);
    }

    @Override
    public void onSuccess(Object result) {
        List lookupResults = (List) result;

        controller.displayedPlaces = lookupResults;
        SearchController.updateResults(controller, false);

        SearchController.markFavorites(controller);

        controller.notifyState(SearchListener.SearchState.Idle);
        controller.notifyResults(controller.displayedPlaces, ErrorCode.NONE);
    }

}
