/*
 * Draws the current car route on the map as per-segment route objects, adds transport-mode,
 * via-point and stop markers, and keeps the drawing in step with map context changes. The single
 * RouteChangeListener is added to mapContext in onResume and removed in onPause. Its callbacks
 * recalculate segments when the place changes, rebuild markers and routes when traffic changes,
 * and swap the highlighted segment when the selected area changes. routeMapObjects is filled in
 * segment order so that replaceRouteObject can address entries by segment index. Marker additions
 * in drawRoutes and onTrafficChanged happen while holding lock. onDestroyView takes everything off
 * the map and resets mapContext.
 */
package com.here.hereautomobilecompanion.ui.route;

import app.entity.model.Route2;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapOverlayType;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayTemporalFragment;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.controller.PositionTracker;
import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;
import location.listener.LocationException;
import app.map.MapMarkerFactory;
import app.map.RouteUtils;
import app.core.main.map.features.RouteFeatures;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;
import app.planner.panel.OverlayPagerAdapter;
import app.map.position.MapDataChangeListener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.sender.model.ConnectionStatus;
import app.sender.model.PlaceModel;
import app.ui.callback.FragmentFinishListener;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OverlayRouteFragment extends OverlayTemporalFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Segment route that replaceRouteObject added on its own as the highlight; it is null after a
     * replacement made without a marker.
     */
    public MapObject selectedRoute;
    /**
     * Route objects in mapContext.segments order; drawRoutes adds one entry for each segment that
     * yields a map object.
     */
    public List<MapObject> routeMapObjects = new ArrayList<>();
    /**
     * Kept as one instance so the object added in onResume is the same one removed in onPause.
     */
    public OverlayRouteFragment.RouteChangeListener routeListener = new OverlayRouteFragment.RouteChangeListener();
    /**
     * Set when the offline error dialog is built and cleared on a successful calculation; together
     * with the route feature mode, it forces the next recalculation to be online.
     */
    public boolean offlineErrorShown;
    @Inject
    public RouteController routeController;
    /**
     * Most recently built error dialog; onPause dismisses it if it is visible.
     */
    public DialogFragment errorDialog;

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public void onCarInfoUpdated(PlaceModel placeModel) {
        super.onCarInfoUpdated(placeModel);
        // The car marker highlight flag is cleared after the base class has handled each car info
        // update.
        carMarkerHighlighted = false;
    }

    @Override
    public void onDestroyView() {
        // Markers and route objects leave the map and the list is emptied before mapContext is
        // reset and the base view is torn down.
        clearMapObjects();
        if (routeMapObjects != null && map != null) {
            map.removeMapObjects(routeMapObjects);
            routeMapObjects.clear();
        }
        mapContext.reset();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The listener is removed first, so no map-context callback redraws while paused.
        mapContext.listeners.remove(getRouteListener());
        if (errorDialog != null && errorDialog.isVisible()) {
            errorDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapContext.addListener(getRouteListener());
    }

    /**
     * For each section of the element, a via-point marker is made at the section destination,
     * centred on its anchor; the markers are only appended to mapObjects, and the caller adds them
     * to the map. When there are no sections, nothing is added.
     */
    public final void addViaPointMarkers(RouteElement routeElement) {
        if (routeElement.getSections() != null) {
            for (RouteElement sections : routeElement.getSections()) {
                com.here.android.mpa.common.GeoCoordinate coordinate = sections.getDestination().getLocation().position;

                Drawable viaDrawable = getActivity().getDrawable(R.drawable.viapoint);

                MapMarker marker = MapMarkerFactory
                        .createDrawableMarker(new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude()), viaDrawable,
                                MapMarkerFactory.CENTER_ANCHOR);
                mapObjects.add(marker);
            }
        }
    }

    /**
     * The map centre is shifted by the panel height only while the panel is not hidden, so the
     * route stays clear of the panel.
     */
    public final void updatePanelHeight() {
        if (slidingPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mapComponentFragment.updateMapCenter(slidingPanelLayout.getPanelHeight(), true);
        }
    }

    public RouteChangeListener getRouteListener() {
        return routeListener;
    }

    /**
     * Removes the highlighted route and all route objects, rebuilds placeLink's route, stores it
     * at the segment's index and puts all route objects back. When placeLink is not among the
     * segments it returns early and the route objects stay off the map. placeLink must be a
     * RoutePlaceLink, and its index must be within routeMapObjects.
     */
    public void replaceRouteObject(PlaceLinkBase placeLink, boolean showMarker) {
        map.removeMapObject(selectedRoute);
        map.removeMapObjects(routeMapObjects);

        int index = mapContext.segments.indexOf(placeLink);
        if (index < 0) {
            return;
        }

        MapRoute mapRoute = MapMarkerFactory.createRouteMapRoute((RoutePlaceLink) placeLink, showMarker);

        // With showMarker the new route is also added on its own and kept in selectedRoute, so the
        // next call removes it.
        if (showMarker) {
            map.addMapObject(mapRoute);
            selectedRoute = mapRoute;
        } else {
            selectedRoute = null;
        }

        routeMapObjects.set(index, mapRoute);
        map.addMapObjects(routeMapObjects);
    }

    /**
     * Rebuilds routeMapObjects from mapContext.segments and throws when the map is missing. Each
     * segment is paired by index with the car route's elements after the first. For example,
     * elements [A, B, C] give [B, C], so segment 0 is styled from B. With fewer than two elements,
     * or with no car route, segments keep the factory's styling.
     */
    public void drawRoutes(boolean selected) {
        if (map == null) {
            throw new IllegalStateException("Map is not initialized");
        }

        if (routeMapObjects != null) {
            map.removeMapObjects(routeMapObjects);
            routeMapObjects.clear();
        }

        RouteBase component = mapContext.carRouteLink != null && mapContext.carRouteLink.route != null ? mapContext.carRouteLink.route : null;
        List<RouteElement> elements = component != null ? component.getElements() : null;
        List<RouteElement> routeElements = elements != null && elements.size() > 1 ? elements.subList(1, elements.size()) : null;

        // With no segments it returns after the old route objects are removed, so the map shows no
        // routes.
        if (mapContext.segments == null || mapContext.segments.isEmpty()) {
            return;
        }

        for (RoutePlaceLink link : mapContext.segments) {
            MapRoute mapRoute = MapMarkerFactory.createRouteMapRoute(link, selected);
            MapObject mapObject = mapRoute;

            if (routeElements != null && mapObject != null) {
                // indexOf uses equality and gives the first match; segments beyond the paired
                // elements keep the factory's styling.
                int index = mapContext.segments.indexOf(link);
                if (index >= 0 && index < routeElements.size()) {
                    RouteElement routeElement = routeElements.get(index);
                    // Stays inactive for any element that is not ACTIVE, for example an inactive
                    // car section.
                    int colorId = R.color.route_inactive;

                    // Inactive public transport sections are drawn with the section's own geometry.
                    if (routeElement.getStatus() != ConnectionStatus.ACTIVE && routeElement.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                        // The polyline replaces the map route as the stored object, so only the
                        // element's own geometry is drawn for this segment, 15 wide and in the
                        // foreground.
                        List<GeoCoordinate> shape = routeElement.getRoute().getRouteGeometry();
                        MapPolyline polyline = new MapPolyline(new GeoPolyline(shape));
                        mapObject = polyline;
                        polyline.setLineColor(getActivity().getColor(R.color.route_inactive));
                        polyline.setLineWidth(15);
                        mapObject.setOverlayType(MapOverlayType.FOREGROUND_OVERLAY);
                    } else {
                        if (routeElement.getStatus() == ConnectionStatus.ACTIVE) {
                            // transport modes with ordinal 1 or 2 get the pedestrian colors
                            int ordinal = routeElement.getTransportMode().ordinal();
                            // For example, an active element whose mode has ordinal 0 gets
                            // route_active_accent when selected and route_active otherwise.
                            colorId = ordinal != 1 && ordinal != 2
                                    ? selected ? R.color.route_active_accent : R.color.route_active
                                    : selected ? R.color.route_active_pedestrian_accent : R.color.route_pedestrian_active;
                        }

                        if (colorId != -1) {
                            mapRoute.setColor(getActivity().getColor(colorId));
                        }

                        // Only active public transport elements reach here. The first maneuver
                        // gets a walk marker if it is pedestrian, and every public transport
                        // maneuver gets a transport marker; all other maneuvers get none.
                        if (routeElement.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                            List<Maneuver> maneuvers = link.route.getManeuvers();
                            try {
                                lock.lock();
                                for (int i = 0; i < maneuvers.size(); i++) {
                                    Maneuver maneuver = maneuvers.get(i);
                                    int iconId = 0;
                                    if (i == 0 && maneuver.getTransportMode() == RouteOptions.TransportMode.PEDESTRIAN) {
                                        iconId = R.drawable.route_mode_map_walk;
                                    }  else if (maneuver.getTransportMode() == RouteOptions.TransportMode.PUBLIC_TRANSPORT) {
                                        iconId = R.drawable.route_mode_map_pt;
                                    }
                                    if (iconId != 0) {
                                        MapObject marker = MapMarkerFactory.createImageMarker(
                                                maneuver.getCoordinate(), iconId, MapMarkerFactory.CENTER_ANCHOR);
                                        // Z-index 50 keeps these markers above the route lines.
                                        marker.setZIndex(50);
                                        mapObjects.add(marker);
                                    }
                                }
                            } finally {
                                lock.unlock();
                            }
                            map.addMapObjects(mapObjects);
                        }
                    }
                }
            }

            if (mapObject != null) {
                routeMapObjects.add(mapObject);
            }
        }

        // The map is only updated when at least one route object was built.
        if (!routeMapObjects.isEmpty()) {
            map.addMapObjects(routeMapObjects);
        }
    }

    /**
     * Acts only when mapFeatures is a RoutePlaceLink with a route; the MapRoute is built just to
     * read the bounding box, zoomed to with 0.78 factors. The panel offset is applied in every
     * case.
     */
    public void zoomToSelectedRoute() {
        if (mapContext.mapFeatures instanceof RoutePlaceLink) {
            Route selectedRoute = ((RoutePlaceLink) mapContext.mapFeatures).route;
            if (selectedRoute != null) {
                MapRoute mapRoute = new MapRoute(selectedRoute);
                mapComponentFragment.zoomToBox(mapRoute.getRoute().getBoundingBox(),
                        Map.Animation.LINEAR,
                        0.78, 0.78);
            }
        }
        updatePanelHeight();
    }

    /**
     * In simple mode the box covers up to three points: the route place, then the state marker or
     * else the map setup position, and the last known location. Otherwise it merges the bounding
     * boxes of all segment routes that have one. Without a box it logs an error and does not zoom,
     * but the panel offset is still applied.
     */
    public void zoomToRoutes() {
        GeoBoundingBox boundingBox = null;
        
        if (ResourceUtils.getBooleanResource(getActivity(), R.bool.simple_zoom_route_mode)) {
            // Capacity 3 matches the at most three points collected below.
            ArrayList<GeoCoordinate> inBox = new ArrayList<>(3);

            if (mapContext.carRouteLink != null && mapContext.carRouteLink.place != null) {
                inBox.add(mapContext.carRouteLink.place.getCoordinate2());
            }

            // The state marker takes precedence over the map setup position.
            if (mapContext.getState() != null && mapContext.getState().marker != null) {
                inBox.add(mapContext.getState().marker.getCoordinate());
            } else if (mapContext.mapSetup != null) {
                inBox.add(mapContext.mapSetup.getPosition());
            }

            try {
                // A failed location lookup is only logged, and the box is built from the other
                // points.
                inBox.add(((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate());
            } catch (LocationException e) {
                Log.w(OverlayRouteFragment.class.getSimpleName(), "getSimpleRouteBoundingBox: could not find location");
            }
            boundingBox = RouteUtils.boundingBoxOf(inBox);
        } else {
            ArrayList<GeoBoundingBox> boxes = new ArrayList<>();

            if (mapContext.segments != null) {
                for (RoutePlaceLink segment : mapContext.segments) {
                    Route route = segment == null ? null : segment.route;
                    if (route != null) {
                        GeoBoundingBox box = route.getBoundingBox();
                        if (box != null) {
                            boxes.add(box);
                        }
                    }
                }
            }

            if (!boxes.isEmpty()) {
                boundingBox = GeoBoundingBox.mergeBoxes(boxes);
            }
        }

        if (boundingBox != null) {
            mapComponentFragment.zoomToBox(boundingBox, Map.Animation.LINEAR, 0.78, 0.78);
        } else {
            Log.e(OverlayRouteFragment.class.getSimpleName(), "zoomToRoutes: failed, bounding box could not be created");
        }
        updatePanelHeight();
    }

    public class RouteChangeListener extends MapDataChangeListener {
        @Override
        public void onPlaceUpdated(RoutePlace oldValue, RoutePlace newValue) {
            if (oldValue == newValue || oldValue == null || oldValue.route == null) {
                return;
            }

            FragmentFinishListener<List<Route>> routeListener;

            RouteBase route = oldValue.route;

            // An uncalculated route hides the panel, shows a progress message and asks its tag to
            // recalculate. A calculated route builds segments straight from its elements.
            if (!((Route2) route).isCalculated()) {
                panelHelper.setPanelVisibility(View.GONE);
                showMessage(getString(R.string.progress_route));

                // The tag is cast to RouteEditor below, so an uncalculated route's tag must be
                // one.
                RouteTag routeTag = route.getTag();

                // Online calculation is required only after an offline error was shown and while
                // the route feature mode is enabled.
                boolean mandatoryOnline = offlineErrorShown && RouteFeatures.Mode.INSTANCE.isEnabled();

                routeListener = new FragmentFinishListener<List<Route>>(OverlayRouteFragment.this) {
                    @Override
                    public void handleFinish(Result<List<Route>> result, Activity activity) {
                        // Success clears offlineErrorShown and sets segments from the result.
                        // Failure clears the segments and, for a resumed BaseActivity only, builds
                        // a non-cancelable dialog: the invalid-route dialog in feature mode,
                        // otherwise the offline dialog, which sets offlineErrorShown. The panel is
                        // made visible again in both cases.
                        notifyHostReset();

                        if (result.status == Result.Status.SUCCESS) {
                            offlineErrorShown = false;
                            mapContext.setSegments(RoutePlaceLink.fromRoutes(result.data));
                        } else {
                            mapContext.setSegments(null);

                            if (activity instanceof BaseActivity && ((BaseActivity) activity).isResumed) {
                                if (RouteFeatures.Mode.INSTANCE.isEnabled()) {
                                    AlertLightDialog.Builder builder = new AlertLightDialog.Builder(OverlayRouteFragment.this.getActivity());
                                    builder.setMessage(R.string.invalid_route_description);
                                    builder.setTitle(R.string.error_alert_title);
                                    builder.setPositiveButton(R.string.trip_planner_launch);
                                    builder.setNegativeButton(R.string.end_route_button);
                                    errorDialog = ((AlertLightDialog.Builder) ((AlertLightDialog.Builder) builder.setCancelable(false))
                                            .setRequestCode(R.id.online_route_error_dialog)).build();
                                } else {
                                    AlertLightDialog.Builder builder = new AlertLightDialog.Builder(OverlayRouteFragment.this.getActivity());
                                    builder.setMessage(R.string.routing_offline_description);
                                    builder.setTitle(R.string.routing_offline_title);
                                    builder.setPositiveButton(R.string.trip_planner_launch);
                                    builder.setNegativeButton(R.string.offline_dialog_settings_button);
                                    errorDialog = ((AlertLightDialog.Builder) ((AlertLightDialog.Builder) builder.setCancelable(false))
                                            .setRequestCode(R.id.offline_route_error_dialog)).build();
                                    offlineErrorShown = true;
                                }
                                // The dialog is queued at high priority on the child fragment
                                // manager, and onPause can dismiss it through errorDialog.
                                DialogQueueManager.Holder.INSTANCE
                                        .show(errorDialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                                                OverlayRouteFragment.this.getChildFragmentManager(), null);
                            }
                        }
                        panelHelper.setPanelVisibility(View.VISIBLE);
                    }
                };

                ((RouteEditor) routeTag).updateCarInRouteElements(mandatoryOnline, routeListener);
            } else {
                // Elements without a route are skipped; for example, routes r1, none, r2 give
                // segments from [r1, r2].
                List<RouteElement> elements = oldValue.route.getElements();
                ArrayList<Route> routes = new ArrayList<>();

                for (RouteElement element : elements) {
                    if (element.getRoute() != null) {
                        routes.add(element.getRoute());
                    }
                }
                mapContext.setSegments(RoutePlaceLink.fromRoutes(routes));
            }
        }

        @Override
        public void onTrafficChanged(List<RoutePlaceLink> oldValue, List<RoutePlaceLink> newValue) {
            // Throws when the map is missing, as drawRoutes does.
            if (map == null) {
                throw new IllegalStateException("Map is not initialized");
            }

            RouteBase route = mapContext.carRouteLink != null ? mapContext.carRouteLink.route : null;
            List<RouteElement> elements = route != null ? route.getElements() : null;

            try {
                lock.lock();

                clearMapObjects();

                // Each element adds its destination to items, then via-point markers, and then a
                // stop marker unless the destination is the car itself or the element index is -1.
                // Non-last elements with index 12 or below get the base icon layered with
                // routePlannerIcons[index], and higher indexes keep the plain icon. The last
                // element gets the end icon, and every marker is anchored at its bottom. For
                // example, indexes 0, 1 and 2 give layered icons for 0 and 1 and the end icon for
                // 2.
                if (elements != null) {
                    if (elements.size() > 0) {
                        int last = elements.size() - 1;

                        for (int i = 0; i <= last; i++) {
                            RouteElement routeElement = elements.get(i);

                            BasePlace place = new LocationPlaceLink(routeElement.getDestination(), false);
                            items.add(place);

                            addViaPointMarkers(routeElement);

                            if (place.isAutoCar()) {
                                continue;
                            }

                            int iconIndex = routeElement.getIndex();
                            if (iconIndex != -1) {
                                Drawable icon = getActivity().getDrawable(R.drawable.map_marker_icon_43);

                                PointF iconAnchor = MapMarkerFactory.BOTTOM_ANCHOR;
                                if (i < last) {
                                    if (iconIndex <= 12) {
                                        icon = RouteUtils.layeredDrawable(getResources(), R.drawable.map_marker_icon_43, RouteUtils.routePlannerIcons[iconIndex]);
                                    }
                                } else {
                                    icon = getActivity().getDrawable(R.drawable.map_marker_icon_44);
                                }

                                GeoCoordinate coordinate = place.position;
                                MapMarker marker = MapMarkerFactory
                                        .createDrawableMarker(new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude()), icon, iconAnchor);
                                mapObjects.add(marker);
                            }
                        }
                    }
                }

                if (!mapObjects.isEmpty()) {
                    map.addMapObjects(mapObjects);
                }

            } finally {
                lock.unlock();
            }

           // Routes are redrawn as selected after the lock is released.
           drawRoutes(true);
        }

        @Override
        public void onAreaChanged(PlaceLinkBase oldValue, PlaceLinkBase newValue) {
            // Re-selecting the same instance changes nothing.
            if (oldValue == newValue) {
                return;
            }

            // With no new selection all routes are redrawn unselected; otherwise only the new
            // selection's route is rebuilt, without a marker.
            if (newValue == null) {
                drawRoutes(false);
            } else {
                replaceRouteObject(newValue, false);
            }

            // A previous selection is rebuilt with a marker, and the pager moves to its page
            // before zooming; without a pager it returns without zooming. Without a previous
            // selection, all routes are drawn selected, markers are cleared and the map zooms to
            // every route.
            if (oldValue != null) {
                replaceRouteObject(oldValue, true);

                OverlayPagerAdapter pagerAdapter = getPagerAdapter();
                if (pagerAdapter == null) {
                    return;
                }

                setCurrentPage(pagerAdapter.items.indexOf(oldValue));
                zoomToSelectedRoute();
            } else {
                drawRoutes(true);
                mapContext.setMarkers(null);
                zoomToRoutes();
            }
        }
    }
}
