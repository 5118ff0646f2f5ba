/*
 * Completes a nearby-search future from the HERE result callback and records the outcome on the
 * place through nearbyReady. searchNearby reads that flag to decide whether to rerun the search.
 */
package app.place.model;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for results of a nearby search around a place
 */
public class NearbyRequestListener implements ResultListener {
  public final BasePlace place;
  public final SettableFuture future;

  public NearbyRequestListener(BasePlace place, SettableFuture future) {
    this.place = place;
    this.future = future;
  }

  @Override
  public void onCompleted(Object o, ErrorCode errorCode) {
    DiscoveryResultPage result = (DiscoveryResultPage) o;
    // An error clears nearbyReady and fails the future with the error code's text.
    if (errorCode != ErrorCode.NONE) {
      Log.e(BasePlace.TAG, "NearbyRequest error: " + errorCode);
      place.nearbyReady = false;
      future.setException(new Exception(errorCode.toString()));
    } else {
      // Only PLACE results are kept, in page order; a null page or item list gives an empty
      // successful list.
      List<PlaceResult> results = new ArrayList<>();
      if (result != null) {
        List<DiscoveryResult> items = result.getItems();
        if (items != null) {
          for (DiscoveryResult discoveryResult : items) {
            if (discoveryResult.getResultType() == DiscoveryResult.ResultType.PLACE) {
              results.add(new PlaceResult((PlaceLink) discoveryResult));
            }
          }
        }
      }
      // nearbyReady is set before the future completes, so callbacks on the future already see it.
      place.nearbyReady = true;
      future.set(results);
    }
  }
}
