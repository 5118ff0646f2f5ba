package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutingZone;
import app.util.Preconditions2;
import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * Provides method for retrieving routing zone data related to given {@link RoadElement}
 * and {@link RouteOptions}.
 *
 * A Routing Zone is an area where some preferences are constrained/changed (e.g. pedestrian zones,
 * bus lanes). A zone can consists of several different areas with different preference changes.
 */
@HybridPlus
public class RoutingZoneRestrictionsChecker {

    /**
     * The class has only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private RoutingZoneRestrictionsChecker() {    }

    /**
     * <p>
     * Retrieves list of routing zones which are valid for the given road element.<br/>
     * </p>
     *
     * @param roadElement Road element used to determine which restrictions are to be returned.
     * @return List containing routing zones of road element.
     * @see com.here.android.mpa.routing.RoutingZone
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(
            RoadElement roadElement) {
        // The cast picks the impl overload that takes RouteOptions. This one-argument form is the
        // only path here that hands the impl null options.
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, (RouteOptions) null);
    }

    /**
     * <p>
     * Retrieves list of routing zones which are valid for the given road element with respect to
     * the given route options.<br/>
     * </p>
     *
     * @param roadElement Road element used to determine which restrictions are to be returned.
     * @param routeOptions {@link RouteOptions} used to match zone restrictions; must not be null.
     * @return List containing routing zones of road element.
     * @see com.here.android.mpa.routing.RoutingZone
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(
            RoadElement roadElement,
            RouteOptions routeOptions) {
        // Fails fast on null options before the native lookup. Callers who want no options use the
        // one-argument overload.
        Preconditions2.checkNotNull(routeOptions, "RouteOptions must not be null");
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, routeOptions);
    }

}
