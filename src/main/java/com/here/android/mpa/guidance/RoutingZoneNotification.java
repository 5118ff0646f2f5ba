package com.here.android.mpa.guidance;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.RoutingZoneNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * A type used to supply notifications and information about Routing Zones encountered by a vehicle
 * navigating on a Route.
 *
 * A Routing Zone is an area where some preferences are constrained/changed (e.g. pedestrian zones,
 * bus lanes). A zone can consists of several different areas with different preference changes.
 */
@HybridPlus
public class RoutingZoneNotification {

    static {

        // Registers the factory the impl layer uses to turn a RoutingZoneNotificationImpl into
        // this public type. It runs once, when this class is initialized.
        RoutingZoneNotificationImpl.setWrapper(
                new ApiWrapper<RoutingZoneNotification,RoutingZoneNotificationImpl>(){
                    @Override
                    public RoutingZoneNotification wrap(RoutingZoneNotificationImpl impl){
                        return new RoutingZoneNotification(impl);
                    }
                }
        );
    }

    private final RoutingZoneNotificationImpl nativeImpl;

    /**
     * Private, so instances come only from the registered wrapper. Each one is backed by one impl
     * for its whole life.
     */
    private RoutingZoneNotification(
            RoutingZoneNotificationImpl nativeImpl
    ) {
        this.nativeImpl = nativeImpl;
    }

    /**
     * Gets {@link com.here.android.mpa.guidance.RoutingZonesInfo}s.
     *
     * @return list of routing zones info
     */
    public List<RoutingZonesInfo> getRoutingZonesInfo() {
        // The getters read through to the impl, so they report whatever the impl holds at call
        // time.
        return nativeImpl.getRoutingZonesInfo();
    }

    /**
     * Checks whether vehicle is on the route.
     *
     * @return {@code true} if vehicle is on the route
     */
    @HybridPlus
    public boolean isOnRoute() {
        return nativeImpl.isOnRoute();
    }

}
