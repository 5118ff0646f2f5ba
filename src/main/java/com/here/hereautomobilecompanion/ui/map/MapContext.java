/*
 * Holds the shared map state (selection, markers, route segments, car route links, map features)
 * in one injected singleton and reports each change to registered MapDataChangeListener objects.
 * Each setter saves the previous value, stores the new one, then calls one listener method with
 * both values, so a listener can compare them and already sees the field updated. Listeners sit in
 * a copy-on-write list, so one that registers during a notification does not disturb the loop in
 * progress.
 */
package com.here.hereautomobilecompanion.ui.map;

import com.here.android.mpa.mapping.MapMarker;

import app.sender.model.PlaceModel;
import app.place.model.BasePlace;
import app.place.model.ManeuverPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;
import app.map.position.MapDataChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MapContext {

    /**
     * Snapshot of the car position marker, whether it is shown, and a time value; all fields are
     * final, so a change means building a new instance and assigning it to state.
     */
    public static class MarkerState {

        public MarkerState(final BasePlace lastRoute, final MapMarker carPositionMarker,
                           final boolean carPositionMarkerVisible, final boolean isDirty, final long lastRouteTime) {
            marker = carPositionMarker;
            visible = carPositionMarkerVisible;
            time = lastRouteTime;
        }

        public final MapMarker marker;
        public final boolean visible;
        public final long time;
    }

    /**
     * Iteration runs over a snapshot of the array, so a listener added during a callback receives
     * only later events; add does not check for duplicates, so a listener registered twice gets
     * every event twice.
     */
    public CopyOnWriteArrayList<MapDataChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Inject
    public MapContext() {

    }


    public void addListener(final MapDataChangeListener listener) {
        String message = "registering listener:" + listener;
        listeners.add(listener);
    }


    /**
     * Sets six fields to null, and each one fires its own listener callback in the order written;
     * routes, route, state, mapFragment and mapSetup keep their values.
     */
    public void reset() {
        setMapFeatures(null);
        setSelection(null,false);
        setMarkers(null);
        setCarRouteLink(null);
        setSegments(null);
        setCarRouteLinks(null);
    }


    public MapComponentFragment mapFragment;
    public MarkerState state;
    public List<? extends BasePlace> routes;
    public BasePlace route;
    public List<RoutePlaceLink> segments;
    public ManeuverPlaceLink selection;
    public PlaceLinkBase mapFeatures;
    public List<ManeuverPlaceLink> markers;
    public RoutePlace carRouteLink;
    public List<RoutePlace> carRouteLinks;



    public PlaceModel mapSetup;


    /**
     * When no state is stored, builds a fresh hidden state with no marker and time 0 on every call
     * without saving it, so callers never receive null.
     */
    public MarkerState getState() {
        return (state == null) ?
                new MarkerState(null, null, false, true, 0) :
                state;
    }

    public void setCarRouteLinks(List<RoutePlace> links) {
        List<RoutePlace> oldCarRouteLinks = carRouteLinks;
        carRouteLinks = links;
        for(MapDataChangeListener listener:listeners)
            listener.onPlacesChanged(links, oldCarRouteLinks);
    }

    /**
     * The field is replaced in every case, but listeners hear about it (through onMarkersChanged)
     * only when mergeRoutes is true.
     */
    public void setRoutes(List<? extends BasePlace> routeLinks, boolean mergeRoutes) {
        List<? extends BasePlace> oldRouteLinks = routes;
        routes = routeLinks;
        if (mergeRoutes)
            for (MapDataChangeListener listener : listeners)
                listener.onMarkersChanged(routeLinks, oldRouteLinks);
    }
    /**
     * Listeners are notified through onRoutesChanged with the new list and the replaced one.
     */
    public void setMarkers(List<ManeuverPlaceLink> links) {
        List<ManeuverPlaceLink> oldMarkers = markers;
        markers = links;
        for(MapDataChangeListener listener:listeners)
            listener.onRoutesChanged(links, oldMarkers);
    }
    public void setSegments(List<RoutePlaceLink> links) {
        List<RoutePlaceLink> oldSegments = segments;
        segments = links;
        for(MapDataChangeListener listener:listeners)
            listener.onTrafficChanged(links, oldSegments);
    }
    public void setCarRouteLink(RoutePlace link) {
        RoutePlace oldCarRouteLink = carRouteLink;
        carRouteLink = link;
        for(MapDataChangeListener listener:listeners) {
            listener.onPlaceUpdated(link, oldCarRouteLink);
        }
    }

    public void setRoute(BasePlace route) {
        BasePlace oldRoute = this.route;
        this.route = route;
        for(MapDataChangeListener listener:listeners)
            listener.onMarkerUpdated(route, oldRoute);
    }
    /**
     * The flag goes straight to each listener and is not stored.
     */
    public void setSelection(ManeuverPlaceLink driver,boolean bSelectRouteContaining) {
        ManeuverPlaceLink oldSelection = selection;
        selection = driver;
        for(MapDataChangeListener listener:listeners)
            listener.onRouteUpdated(driver, oldSelection, bSelectRouteContaining);
    }
    public void setMapFeatures(PlaceLinkBase features) {
        PlaceLinkBase oldMapFeatures = mapFeatures;
        mapFeatures = features;
        for(MapDataChangeListener listener:listeners)
            listener.onAreaChanged(features, oldMapFeatures);
    }
    /**
     * Stores nothing; it only forwards the tapped route to each listener's onMarkerRemoved.
     */
    public void notifyRouteTapped(BasePlace route) {
        for(MapDataChangeListener listener:listeners)
            listener.onMarkerRemoved(route);
    }


}
