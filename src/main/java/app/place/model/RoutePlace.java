/*
 * Presents a RouteBase as a place entry: rank and timestamp come from the route, while subtitle,
 * coordinate and score are delegated to a LocationPlaceLink built from the route's Place2. Without
 * such a place these return an empty string, null and 0, and setCoordinate does nothing.
 */
package app.place.model;

import com.here.android.mpa.common.GeoCoordinate;

import app.routing.transit.RouteBase;
import app.sender.model.Place2;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a route as a place; location values come from the route's place
 */
public class RoutePlace extends PlaceLinkBase {
  /**
   * Null when the route has no place; hasPlace reports this.
   */
  public BasePlace place;
  public RouteBase route;

  /**
   * route must not be null, since its name and place are read at once.
   */
  public RoutePlace(RouteBase route) {
    this.route = route;
    this.kind = Type2.CarRoute;
    this.name = route.getName();
    Place2 p = route.getPlace();
    if (p != null)
      place = new LocationPlaceLink(p, false);

  }

  @Override
  public int getRank() {
    return route != null ? route.getRank() : 0;
  }

  @Override
  public long getTimestamp() {
    return route != null ? route.getTimestamp() : 0L;
  }

  @Override
  public String getSubtitle() {
    return place == null ? "" : place.title;
  }


  @Override
  public GeoCoordinate getCoordinate2() {
    return place == null ? null : place.getCoordinate2();
  }

  @Override
  public double getScore() {
    return place == null ? 0 : place.userDistance;
  }

  @Override
  public void setCoordinate(GeoCoordinate geoCoordinate) {
    if (place != null)
      place.setCoordinate(geoCoordinate);
  }

  public boolean hasPlace() {
    return place != null;
  }

  public boolean isRouteValid() {
    // A route straight to one destination (origin and one leg); longer routes list their waypoints.
    return route.isValid() && route.getSize() == 2;
  }

  public static List<RoutePlace> wrap(List<RouteBase> routes) {
    List<RoutePlace> list = new ArrayList<>();
    for (RouteBase route : routes)
      list.add(new RoutePlace(route));
    return list;
  }

  /**
   * A route without a place gives "; null".
   */
  @Override
  public String toString() {
    return getSubtitle() + "; " + getCoordinate2();
  }
}
