/*
 * Completes a place details future from the HERE result callback. An error fails the future with
 * the code's text and clears detailsReady; a success sets the Place and marks detailsReady, which
 * fetchDetails reads to decide whether to retry.
 */
package app.place.model;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

public class PlaceDetailsListener implements ResultListener {
  public final PlaceResult place;
  public final SettableFuture future;

  public PlaceDetailsListener(PlaceResult place, SettableFuture future) {
    this.place = place;
    this.future = future;
  }

  @Override
  public void onCompleted(Object o, ErrorCode errorCode) {
    Place result = (Place) o;
    if (errorCode != ErrorCode.NONE) {
      Log.e(PlaceResult.TAG10, "PlaceRequest error: " + errorCode);
      place.detailsReady = false;
      future.setException(new Exception(errorCode.toString()));
    } else {
      place.detailsReady = true;
      future.set(result);
    }
  }
}
