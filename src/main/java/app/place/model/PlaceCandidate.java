package app.place.model;

import app.location.cache.Place2;

/**
 * Carries a Place2 from the location cache next to the inherited BasePlace fields.
 */
public class PlaceCandidate extends BasePlace {
  public Place2 place;

  public PlaceCandidate() {

  }


}
