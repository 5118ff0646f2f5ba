/*
 * Callback that LocationPlaceLink.fetchDetails attaches to each details future. On a result it
 * cancels the owner's pending PlaceRequest and clears detailsRequest, so that the next
 * fetchDetails call is not rejected.
 */
package app.place.model;

import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.Request;

import app.geo.future.BooleanFutureCallback;

public class PlaceCancelListener extends BooleanFutureCallback<Place> {
    public final LocationPlaceLink owner;

    public PlaceCancelListener(LocationPlaceLink locationPlaceLink) {
        this.owner = locationPlaceLink;
    }

    @Override
    public void onResult(boolean z) {
        Request request = this.owner.detailsRequest;
        if (request != null) {
            request.cancel();
            this.owner.detailsRequest = null;
        }
    }
}
