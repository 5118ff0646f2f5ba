/*
 * Callback base for map data changes with empty default bodies, so a subclass overrides only the
 * events it needs. Each list or item callback receives the new value followed by the old one,
 * letting a listener compare them. onMarkerRemoved gets only the removed marker, and
 * onRouteUpdated also carries a boolean flag.
 */
package app.map.position;

import app.place.model.BasePlace;
import app.place.model.ManeuverPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;

import java.util.List;

public abstract class MapDataChangeListener {
    public void onPlacesChanged(List<RoutePlace> newPlaces, List<RoutePlace> oldPlaces) {
    }

    public void onMarkersChanged(List<? extends BasePlace> newMarkers, List<? extends BasePlace> oldMarkers) {
    }

    public void onRoutesChanged(List<ManeuverPlaceLink> newRoutes, List<ManeuverPlaceLink> oldRoutes) {
    }

    public void onTrafficChanged(List<RoutePlaceLink>  newHighlights, List<RoutePlaceLink> oldHighlights) {
    }

    public void onPlaceUpdated(RoutePlace newPlace, RoutePlace oldPlace) {
    }

    public void onMarkerUpdated(BasePlace marker, BasePlace oldMarker) {
    }

    public void onMarkerRemoved(BasePlace marker) {
    }

    public void onRouteUpdated(ManeuverPlaceLink newRoute, ManeuverPlaceLink oldRoute, boolean active) {
    }

    public void onAreaChanged(PlaceLinkBase newArea, PlaceLinkBase oldArea) {
    }
}
