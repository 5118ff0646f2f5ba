package com.here.android.mpa.routing;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.RoutingZoneImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * @hide
 *
 * Class provides access to routing zone info.
 */
@HybridPlus
public final class RoutingZone {

    /**
     * Enumeration for routing zone type.
     */
    @HybridPlus
    public enum Type {
        /** Routing zone is vignette. */
        VIGNETTE(0),
        /** Routing zone is congestion pricing. */
        CONGESTION_PRICING(1),
        /** Routing zone is administrative class. */
        ADMINISTRATIVE_CLASS(2),
        /** Routing zone is environmental. */
        ENVIRONMENTAL(3);

        /**
         * Integer code for each zone type, 0 to 3 in declaration order.
         */
        private int m_value;

        private Type(int value) {
            m_value = value;
        }

        public int value() {
            return m_value;
        }
    }

    private final RoutingZoneImpl impl;

    static {
        // Set field accessor for API classes
        RoutingZoneImpl.set(new ImplLookup<RoutingZone, RoutingZoneImpl>() {
            @Override
            public RoutingZoneImpl get(RoutingZone routingZone) {
                return getImpl(routingZone);
            }
        }, new ApiWrapper<RoutingZone, RoutingZoneImpl>() {
            @Override
            public RoutingZone create(RoutingZoneImpl impl) {
                // A null impl gives null rather than a wrapper around null.
                return impl != null ? new RoutingZone(impl, null) : null;
            }
        });
    }

    /**
     * @param impl implementation object
     */
    public RoutingZone(RoutingZoneImpl impl, RoutingZoneConstructorTag tag) {
        // The tag is never read. It only separates this signature from the private constructor.
        this(impl);
    }

    /**
     * @internal
     *
     * Returns the implementation object of the given routing zone.
     */
    public static RoutingZoneImpl getImpl(RoutingZone obj) {
        // Throws NullPointerException when obj is null.
        return obj.impl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison; the class is final, so this matches an instanceof test.
        if (RoutingZone.class != obj.getClass()) {
            return false;
        }
        RoutingZone other = (RoutingZone) obj;

        // Equality rests entirely on the impl. hashCode below also uses only the impl, and the two
        // must change together.
        if (!impl.equals(other.impl)) {
            return false;
        }

        return true;
    }

    /**
     * Gets routing zone identifier.
     *
     * @return Routing zone identifier.
     */
    public String getId() {
        return impl.getId();
    }

    /**
     * Gets routing zone name.
     *
     * @return Routing zone name.
     */
    public String getName() {
        return impl.getName();
    }

    /**
     * Gets restrictions to be applied to this routing zone.
     *
     * @return List of restrictions.
     */
    public List<RoutingZoneRestriction> getRestrictions() {
        return impl.getRestrictions();
    }

    /**
     * Gets the routing zone type.
     *
     * @return Routing zone type.
     */
    public Type getType() {
        return impl.getType();
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: both delegate to impl.
        return impl.hashCode();
    }

    private RoutingZone(RoutingZoneImpl impl) {
        this.impl = impl;
    }
}
