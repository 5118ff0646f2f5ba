package com.here.android.mpa.routing;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.RouteWaypointSorterImpl;

import java.util.List;

/**
 * @internal
 *
 * This class is intended to sort waypoints such that the route between them would be the
 * shortest one.
 */
@com.nokia.maps.annotation.Internal
public final class RouteWaypointSorter {

    /**
     * Additional criterias for waypoints sorting.
     */
    @com.nokia.maps.annotation.Internal
    public enum EndpointsType {
        /** Start of the route can be any of input points and disregard input order.
         *  The end of route can also be any one of input points - also disregarding its initial
         *  order. */
        START_ANYWHERE_END_ANYWHERE(0),

        /** The first  waypoint should always appear as the first in sorted order. There is no
         *  restriction for the last waypoint of the sorted order - it can be any original waypoint.
         */
        FIXED_START(1);

        /**
         * Integer code for each endpoint type. hashCode mixes this code in, so codes must stay
         * distinct.
         */
        private int m_val;

        private EndpointsType(int value) {
            m_val = value;
        }

        public int value() {
            return m_val;
        }
    }

    private final RouteWaypointSorterImpl impl;


    static {
        // Lets the impl side read the impl from a sorter and wrap an impl. A null impl is turned
        // into null, not into a wrapper.
        RouteWaypointSorterImpl.set(new ImplLookup<RouteWaypointSorter, RouteWaypointSorterImpl>() {
            @Override
            public RouteWaypointSorterImpl get(RouteWaypointSorter sorter) {
                return getImpl(sorter);
            }
        }, new ApiWrapper<RouteWaypointSorter, RouteWaypointSorterImpl>() {
            @Override
            public RouteWaypointSorter create(RouteWaypointSorterImpl impl) {
                return impl != null ? new RouteWaypointSorter(impl, null) : null;
            }
        });
    }

    /**
     * The tag is ignored. It only separates this signature from the list-taking constructors.
     */
    public RouteWaypointSorter(RouteWaypointSorterImpl impl, RouteWaypointSorterConstructorTag tag) {
        this(impl);
    }

    private RouteWaypointSorter(RouteWaypointSorterImpl impl) {
        this.impl = impl;
    }

    public static RouteWaypointSorterImpl getImpl(RouteWaypointSorter sorter) {
        return sorter.impl;
    }

    /**
     * Equality is by endpoints type and then by waypoints in order. The same waypoints in a
     * different order are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match; null was already rejected above.
        if (RouteWaypointSorter.class != obj.getClass()) {
            return false;
        }
        RouteWaypointSorter routeWpSorter = (RouteWaypointSorter) obj;

        if (getEndpointsType() != routeWpSorter.getEndpointsType()) {
            return false;
        }

        final List<RouteWaypoint> listOne = getWaypoints();
        final List<RouteWaypoint> listTwo = routeWpSorter.getWaypoints();

        // Sizes are compared first so that get(i) on the second list cannot run past its end.
        if (listOne.size() != listTwo.size()) {
            return false;
        }

        for (int i = 0; i < listOne.size(); ++i) {
            // A null waypoint in this sorter's list would throw NullPointerException here.
            if (!listOne.get(i).equals(listTwo.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @internal
     * @return Endpoints type assigned to this sorter.
     *
     */
    @com.nokia.maps.annotation.Internal
    public EndpointsType getEndpointsType() {
        return impl.getEndpointsType();
    }

    /**
     * @internal
     * @return Original ordinals of waypoints from initial route, re-ordered
     * for the shortest distance.
     *
     */
    @com.nokia.maps.annotation.Internal
    public int[] getShortestPathOrdinals() {
        return impl.getShortestPathOrdinals();
    }

    /**
     * @internal
     * Returns list of route waypoints in reordered sequence.
     */
    @com.nokia.maps.annotation.Internal
    public List<RouteWaypoint> getWaypoints() {
        return impl.getWaypoints();
    }

    /**
     * Uses the same fields in the same order as equals, so equal sorters hash equal. Example:
     * FIXED_START (code 1) with no waypoints gives 1 * 31 + 1 = 32.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;

        // A null endpoints type would throw NullPointerException here.
        result = result * prime + getEndpointsType().value();

        for (RouteWaypoint wp : getWaypoints()) {
            // Each waypoint folds in as result * 31 + hash. int overflow wraps silently, and the
            // order of waypoints changes the result.
            result = result * prime + wp.hashCode();
        }

        return result;
    }

    /**
     * @internal
     *
     * @param orderedWaypoints
     *
     */
    @com.nokia.maps.annotation.Internal
    public RouteWaypointSorter(List<RouteWaypoint> orderedWaypoints) {
        // No endpoints type is passed here; any default comes from the impl.
        impl = new RouteWaypointSorterImpl(orderedWaypoints);
    }

    /**
     * @internal
     *
     * @param orderedWaypoints
     * @param endpointsType
     *
     */
    @com.nokia.maps.annotation.Internal
    public RouteWaypointSorter(List<RouteWaypoint> orderedWaypoints, EndpointsType endpointsType) {
        impl = new RouteWaypointSorterImpl(orderedWaypoints, endpointsType);
    }
}
