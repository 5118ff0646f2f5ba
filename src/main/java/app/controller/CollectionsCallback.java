/*
 * Handles completion of a collections lookup for a SearchController. On failure it reports the
 * error to the controller and logs it. On success it stores the list as displayed places,
 * refreshes results with true and notifies listeners of the idle state and the new places. Unlike
 * the car-collection callback, it does not mark favorites.
 */
package app.controller;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.search.ErrorCode;
import com.here.hereautomobilecompanion.controller.SearchController;

import java.util.List;

import app.search.SearchListener;

public class CollectionsCallback implements FutureCallback {

    public final SearchController controller;

    public CollectionsCallback(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(Throwable t) {
        SearchController.onSearchError(controller, t);

        Log.e("SearchController", "onFailure: Collections", t);
    }

    @Override
    public void onSuccess(Object result) {
        List lookupResults = (List) result;

        controller.displayedPlaces = lookupResults;
        SearchController.updateResults(controller, true);

        controller.notifyState(SearchListener.SearchState.Idle);
        controller.notifyResults(controller.displayedPlaces, ErrorCode.NONE);
    }

}
