package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.RoutingZonesInfoImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * Represents an information about {@code RoutingZone} elements encountered when driving on a road
 * element.
 *
 * Contains road element, information about the routing zones and the distance to the first
 * routing zone boundary on this road element.
 *
 * @see com.here.android.mpa.guidance.RoutingZoneNotification#getRoutingZonesInfo()
 */
@HybridPlus
public class RoutingZonesInfo {

    static {

        // Registers the factory that wraps each RoutingZonesInfoImpl into this public type. It
        // runs once, at class initialization.
        RoutingZonesInfoImpl.setWrapper(
                new ApiWrapper<RoutingZonesInfo,RoutingZonesInfoImpl>(){
                    @Override
                    public RoutingZonesInfo wrap(RoutingZonesInfoImpl impl){
                        return new RoutingZonesInfo(impl);
                    }
                }
        );
    }

    private final RoutingZonesInfoImpl nativeImpl;

    /**
     * Only the registered wrapper creates instances. Every getter reads through to the same impl,
     * so values reflect what the impl reports when called.
     */
    private RoutingZonesInfo(
            RoutingZonesInfoImpl nativeImpl
    ) {
        this.nativeImpl = nativeImpl;
    }

    /**
     * Returns the distance to the first routing zone boundary.
     *
     * @return distance
     */
    public int getDistance() {
        return nativeImpl.getDistance();
    }

    /**
     * Returns road element to which this routing zone information is related
     *
     * @return road element
     */
    public RoadElement getRoadElement() {
        return nativeImpl.getRoadElement();
    }

    /**
     * Returns the routing zones on this road element.
     *
     * @return list of routing zones
     */
    public List<RoutingZone> getRoutingZones() {
        return nativeImpl.getRoutingZones();
    }

}
