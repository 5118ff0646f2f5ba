/*
 * Callback attached to a nearby-search future that cancels the HERE request it holds whenever
 * onResult runs, whatever flag it is given.
 */
package app.place.model;

import com.here.android.mpa.search.HereRequest;

import app.geo.future.BooleanFutureCallback;

import java.util.List;

public class CancelableRequestFuture extends BooleanFutureCallback<List<PlaceResult>> {
  public final HereRequest request;

  public CancelableRequestFuture(BasePlace basePlace, HereRequest request) {
    super();
    this.request = request;
  }

  @Override
  public void onResult(boolean b) {
    request.cancel();
  }
}
