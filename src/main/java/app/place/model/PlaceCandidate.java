package app.place.model;

import app.location.cache.Place2;

/**
 * Carries a Place2 from the location cache next to the inherited BasePlace fields.
 */
public class PlaceCandidate extends BasePlace {
  public Place2 place;

  public PlaceCandidate() {

  }

  /** A custom location found by its layer: named after it, at its point. */
  public PlaceCandidate(Place2 place) {
    this.place = place;
    kind = Type2.CLE;
    name = title = name2 = place.name;
    position = place.coordinate;
  }


}
