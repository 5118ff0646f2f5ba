/*
 * Turns a vehicle PlaceModel into a place. The expanded flag picks the kind, the place id becomes
 * title and name2, and the model's name becomes source and name. When a location position is
 * present it gives a zero-size bounding box, and the vicinity is the address text. A null model
 * leaves every field at its default.
 */
package app.place.model;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import app.sender.model.Location2;
import app.sender.model.PlaceModel;

/**
 * Represents a vehicle position, sometimes without an address
 */
public class RouteLocation extends BasePlace {

  public RouteLocation(PlaceModel place, boolean expanded) {
    kind = expanded ? Type2.CarLocation : Type2.CarInfo;

    if (place != null) {
      title = place.getPlaceId();
      name2 = place.getPlaceId();
      source = place.getName();
      name = place.getName();
      details = place.getAddress();

      Location2 location = place.getLocation();
      if (location != null && location.position != null) {
        boundingBox = new GeoBoundingBox(new GeoCoordinate(location.position.getLatitude(), location.position.getLongitude())
            , new GeoCoordinate(location.position.getLatitude(), location.position.getLongitude()));
      }

      category = null;

      position = place.getPosition();
      vicinity = place.getAddress() != null ? place.getAddress().text : null;
    }
  }

}
