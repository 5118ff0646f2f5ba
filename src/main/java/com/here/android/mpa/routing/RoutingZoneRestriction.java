package com.here.android.mpa.routing;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.RoutingZoneRestrictionImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Date;
import java.util.List;

/**
 * @hide
 *
 * Gets access to various routing zone restriction info.
 */
@HybridPlus
public class RoutingZoneRestriction {

    /**
     * No equals or hashCode override exists here, so two wrappers of one impl compare by identity.
     */
    private final RoutingZoneRestrictionImpl impl;

    static {
        // Set field accessor for API classes
        RoutingZoneRestrictionImpl.set(new ApiWrapper<RoutingZoneRestriction, RoutingZoneRestrictionImpl>() {
            @Override
            public RoutingZoneRestriction create(RoutingZoneRestrictionImpl impl) {
                // No null check here, unlike the other wrappers: every impl passed in, null
                // included, gets a wrapper.
                return new RoutingZoneRestriction(impl, null);
            }
        });
    }

    /**
     * @param impl implementation object
     */
    public RoutingZoneRestriction(RoutingZoneRestrictionImpl impl, RoutingZoneRestrictionConstructorTag tag) {
        // The tag is never read. It only separates this signature from the private constructor.
        this(impl);
    }

    /**
     * Gets last digits of the allowed car plate numbers.
     *
     * @return Last digits of vehicle plate numbers.
     */
    @HybridPlus
    public String getLicensePlateLastDigits()
    {
        return impl.getLicensePlateLastDigits();
    }

    /**
     * Gets time of when the restriction applies.
     *
     * @return Restriction time begin.
     */
    @HybridPlus
    public Date getTimeBegin()
    {
        return impl.getTimeBegin();
    }

    /**
     * Gets time of when the restriction stops applying.
     *
     * @return Restriction time end.
     */
    @HybridPlus
    public Date getTimeEnd()
    {
        return impl.getTimeEnd();
    }

    /**
     * Gets transport modes the restriction applies to.
     *
     * @return List of transport modes.
     *
     */
    @HybridPlus
    public List<RouteOptions.TransportMode> getTransportTypes()
    {
        return impl.getTransportTypes();
    }

    private RoutingZoneRestriction(RoutingZoneRestrictionImpl impl) {
        // Every getter reads this field directly.
        this.impl = impl;
    }
}
