package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.RouteIntersectionImpl;

import java.util.List;

/**
 * A RouteIntersection represents an intersection along a route.
 */
@com.nokia.maps.annotation.Internal
public final class RouteIntersection {

    private final RouteIntersectionImpl impl;

    /**
     * Constructor
     * @param impl RouteIntersectionImpl
     * @param tag RouteIntersectionConstructorTag
     */
    public RouteIntersection(RouteIntersectionImpl impl, RouteIntersectionConstructorTag tag) {
        // The tag is never read. It only sets this signature apart from the private one-argument
        // constructor.
        this(impl);
    }

    static {
        // Registers two hooks with the impl class: one reads the impl out of a public object, the
        // other wraps an impl in a new public object. Without this the impl side cannot convert in
        // either direction.
        RouteIntersectionImpl.set(new ImplLookup<RouteIntersection, RouteIntersectionImpl>() {
            @Override
            public RouteIntersectionImpl get(RouteIntersection intersection) {
                return getImpl(intersection);
            }
        }, new ApiWrapper<RouteIntersection, RouteIntersectionImpl>() {
            @Override
            public RouteIntersection create(RouteIntersectionImpl impl) {
                // A null impl gives null rather than a wrapper around null.
                return impl != null ? new RouteIntersection(impl, null) : null;
            }
        });
    }

    /**
     * Gets the distance along the route to the RouteIntersection.
     *
     * @return The distance to the RouteIntersection
     */
    @com.nokia.maps.annotation.Internal
    public int getDistance() {
        return impl.getDistance();
    }

    /**
     * Gets geographical location of this RouteIntersection.
     *
     * @return The geographical location of the intersection.
     */
    @com.nokia.maps.annotation.Internal
    public GeoCoordinate getPosition() {
        return impl.getPosition();
    }

    /**
     * Gets the index of the route element the RouteIntersection object belongs to.
     *
     * @return The index of the route element.
     */
    @com.nokia.maps.annotation.Internal
    public int getRouteElementIndex() {
        return impl.getRouteElementIndex();
    }

    /**
     * Gets a list of Streets that meet in this intersection
     *
     * @return List of streets.
     */
    @com.nokia.maps.annotation.Internal
    public List<RoadElement> getStreets() {
        return impl.getStreets();
    }

    private RouteIntersection(RouteIntersectionImpl impl) {
        this.impl = impl;
    }

    /**
     * Throws NullPointerException when intersection is null, because the field is read directly.
     */
    public static RouteIntersectionImpl getImpl(RouteIntersection intersection) {
        return intersection.impl;
    }
}
