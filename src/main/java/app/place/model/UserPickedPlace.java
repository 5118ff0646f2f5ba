/*
 * Creates places for a point the user picked on the map, optionally filled in by reverse
 * geocoding. The constructor sets a zero-size bounding box at the point and derives source from
 * the coordinate. createAsync then geocodes the point and lets AddressToPlace write details, title
 * and vicinity into that same instance.
 */
package app.place.model;

import android.util.Pair;

import app.map.MapMarkerFactory;
import app.sender.model.PlaceCategory;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Place;

import java.util.List;

/**
 * Place created for a user picked location
 */
public class UserPickedPlace extends BasePlace {

  public UserPickedPlace(GeoCoordinate pos) {
    position = pos;
    kind = Type2.UserPicked;

    category = new PlaceCategory();
    boundingBox = new GeoBoundingBox(new GeoCoordinate(pos.getLatitude(), pos.getLongitude())
        , new GeoCoordinate(pos.getLatitude(), pos.getLongitude()));

    // title and name2 are still unset here, so the id covers only the coordinate; pos must not be
    // null.
    source = createLocationId();
  }

  public static ListenableFuture<UserPickedPlace> createAsync(GeoCoordinate pos) {
    UserPickedPlace up = new UserPickedPlace(pos);
    return Futures.transform(MapMarkerFactory.reverseGeocode(pos),
        new AddressToPlace(up),
        MoreExecutors.directExecutor());
  }

  /**
   * This always fails, so such places never run a details request.
   */
  @Override
  public ListenableFuture<Place> fetchDetails(List<Pair<Integer, Integer>> size) {
    return Futures.immediateFailedFuture(new Exception("Can't get details for this place"));
  }

}
