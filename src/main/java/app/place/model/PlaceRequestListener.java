/*
 * Receives the result of a PlaceRequest started by LocationPlaceLink.fetchDetails and completes
 * the future handed to it. It records success or failure in the owner's detailsLoaded flag, which
 * fetchDetails checks to decide whether a finished request needs another attempt.
 */
package app.place.model;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

public class PlaceRequestListener implements ResultListener {
    public final LocationPlaceLink owner;
    public final SettableFuture future;

    public PlaceRequestListener(LocationPlaceLink locationPlaceLink, SettableFuture settableFuture) {
        this.owner = locationPlaceLink;
        this.future = settableFuture;
    }

    @Override
    public void onCompleted(Object obj, ErrorCode errorCode) {
        Place place = (Place) obj;
        String tag;
        StringBuilder stringBuilder;
        // Any error code other than NONE fails the future, using the code's text as the message.
        if (errorCode != ErrorCode.NONE) {
            tag = LocationPlaceLink.TAG;
            stringBuilder = new StringBuilder();
            stringBuilder.append("PlaceRequest error: ");
            stringBuilder.append(errorCode);
            Log.e(tag, stringBuilder.toString());
            this.owner.detailsLoaded = false;
            this.future.setException(new Exception(errorCode.toString()));
            return;
        }
        tag = LocationPlaceLink.TAG;
        stringBuilder = new StringBuilder();
        stringBuilder.append("PlaceRequest onCompleted: ");
        stringBuilder.append(errorCode);
        // The flag is set before the future completes, so callbacks that run on completion already
        // see the details as loaded.
        this.owner.detailsLoaded = true;
        this.future.set(place);
    }
}
