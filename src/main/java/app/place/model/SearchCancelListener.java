/*
 * Same cleanup as PlaceCancelListener, but for a PlaceResult: on a result it cancels that result's
 * pending details request and sets detailsRequest to null, so no stale request remains.
 */
package app.place.model;

import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.Request;

import app.geo.future.BooleanFutureCallback;

public class SearchCancelListener extends BooleanFutureCallback<Place> {
    public final PlaceResult searchTask;

    public SearchCancelListener(PlaceResult placeResult) {
        this.searchTask = placeResult;
    }

    @Override
    public void onResult(boolean z) {
        Request request = this.searchTask.detailsRequest;
        if (request != null) {
            request.cancel();
            this.searchTask.detailsRequest = null;
        }
    }
}
