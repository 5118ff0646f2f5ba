// Stand-in for the map SDK's MapRoute: shows a routing Route on the map as a line along its geometry.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.routing.Route;

public class MapRoute extends MapPolyline {
    private Route route;

    public MapRoute(Route route) {
        super(new GeoPolyline(route.getRouteGeometry()));
        this.route = route;
        setLineWidth(12);
        setOverlayType(MapOverlayType.ROAD_OVERLAY);
    }

    @Override
    public Type getType() { return Type.ROUTE; }

    public Route getRoute() { return route; }

    public MapRoute setRoute(Route route) {
        this.route = route;
        setGeoPolyline(new GeoPolyline(route.getRouteGeometry()));
        return this;
    }

    public MapRoute setColor(int color) {
        setLineColor(color);
        return this;
    }
}
