package com.here.android.mpa.routing;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.TruckRestrictionImpl;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;

/**
 * A TruckRestriction represents restriction of a vehicle dimension or type.
 */
@HybridPlus
public class TruckRestriction  {

    /**
     * Hazardous material type
     */
    @HybridPlus
    public enum HazMat {
        /**
         * Codes run 0 to 18, one per constant. Because no code repeats, fromValue has exactly one
         * match for each of them.
         */
        NONE(0),
        EXPLOSIVES(1),
        GAS(2),
        FLAMMABLE(3),
        FLAMMABLE_SOLID_COMBUSTIBLE(4),
        ORGANIC(5),
        POISON(6),
        RADIOACTIVE(7),
        CORROSIVE(8),
        OTHER(9),
        ANY(10),
        PIH(11),
        HARMFUL_FOR_WATER(12),
        EXPLOSIVE_FLAMMABLE(13),
        TUNNEL_CATEGORY_B(14),
        TUNNEL_CATEGORY_C(15),
        TUNNEL_CATEGORY_D(16),
        TUNNEL_CATEGORY_E(17),
        /**
         * The trailing comma before the semicolon is legal Java and ends the constant list.
         */
        UNKNOWN(18),;

        private final int m_value;

        private HazMat(int value){
            m_value = value;
        }

        /** Returns hazardous material by value. Default value for invalid value is UNKNOWN.
         * @param id Hazardous material value
         */
        @com.nokia.maps.annotation.ExcludeFromDoc
        public static HazMat fromValue(int id) {
            // Linear scan over values(), which returns a fresh array copy on each call.
            for (HazMat item : HazMat.values()) {
                if (item.m_value == id) {
                    return item;
                }
            }
            // Codes outside 0 to 18, e.g. -1 or 19, fall back to UNKNOWN rather than throwing.
            // Code 18 also maps to UNKNOWN directly.
            return UNKNOWN;
        }
    };

    /**
     * The Type of truck/trailer restrictions
     */
    @HybridPlus
    public enum Type {
        /**
         * Codes run 0 to 11, one per constant, so fromId finds at most one match.
         */
        TRUCK_RESTRICTION(0),
        WEIGHT_RESTRICTION(1),
        HEIGHT_RESTRICTION(2),
        LENGTH_RESTRICTION(3),
        WIDTH_RESTRICTION(4),
        WEIGHT_PER_AXLE_RESTRICTION(5),
        KPRA_LENGTH_RESTRICTION(6),
        PREFERRED_ROUTE(7),
        HAZMAT_PERMIT_REQUIRED(8),
        SPEED_LIMIT(9),
        TOLL(10),
        UNKNOWN(11);

        private final int m_value;

        private Type(int value) {
            m_value = value;
        }

        /**
         * @internal
         * @param type Restriction type id
         */
        @com.nokia.maps.annotation.ExcludeFromDoc
        public static Type fromId(int type)
        {
            for ( Type item : Type.values()) {
                if (item.m_value == type) {
                    return item;
                }
            }
            // Any code outside 0 to 11 gives UNKNOWN; no exception is thrown.
            return UNKNOWN;
        }
    };

    /**
     * Trailer type restriction.
     */
    @HybridPlus
    public static enum TrailerType {
        /** @internal
         * NONE
         */
        NONE(0),
        /** @internal
         * TYPE_1
         */
        @Deprecated
        TYPE_1(-1),
        /** @internal
         * TYPE_2
         */
        @Deprecated
        TYPE_2(-1),
        /** @internal
         * TYPE_3
         */
        @Deprecated
        TYPE_3(-1),
        /** @internal
         * TYPE_4
         */
        @Deprecated
        TYPE_4(-1),
        /** @internal
         * TRUCK_WITH_ONE_OR_MORE_TRAILERS
         */
        TRUCK_WITH_ONE_OR_MORE_TRAILERS(1),
        /** @internal
         * TRUCK_WITH_TWO_OR_MORE_TRAILERS
         */
        TRUCK_WITH_TWO_OR_MORE_TRAILERS(2),
        /** @internal
         * TRUCK_WITH_THREE_OR_MORE_TRAILERS
         */
        TRUCK_WITH_THREE_OR_MORE_TRAILERS(3),
        /** @internal
         * SEMI_OR_TRACTOR_WITH_ONE_OR_MORE_TRAILERS
         */
        SEMI_OR_TRACTOR_WITH_ONE_OR_MORE_TRAILERS(4),
        /** @internal
         * TRUCK_WITH_NO_TRAILER
         */
        TRUCK_WITH_NO_TRAILER(5),
        /** @internal
         * TRUCK_WITH_ONE_TRAILER
         */
        TRUCK_WITH_ONE_TRAILER(6),
        /** @internal
         * TRUCK_WITH_TWO_TRAILERS
         */
        TRUCK_WITH_TWO_TRAILERS(7),
        /** @internal
         * TRUCK_WITH_THREE_TRAILERS
         */
        TRUCK_WITH_THREE_TRAILERS(8),
        /** @internal
         * TRUCK_WITH_FOUR_TRAILERS
         */
        TRUCK_WITH_FOUR_TRAILERS(9),
        /** @internal
         * STRAIGHT_TRUCK_WITH_ONE_OR_MORE_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_ONE_OR_MORE_TRAILERS(10),
        /** @internal
         * STRAIGHT_TRUCK_WITH_TWO_OR_MORE_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_TWO_OR_MORE_TRAILERS(11),
        /** @internal
         * STRAIGHT_TRUCK_WITH_THREE_OR_MORE_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_THREE_OR_MORE_TRAILERS(12),
        /** @internal
         * STRAIGHT_TRUCK_WITH_OR_WITHOUT_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_OR_WITHOUT_TRAILERS(13),
        /** @internal
         * JUST_STRAIGHT: TRUCK_RESTRICTION_
         * FOR_TRAILER_NONE - STRAIGHT_TRUCK_WITH_NO_TRAILER
         */
        STRAIGHT_TRUCK_WITH_NO_TRAILER(14),
        /** @internal
         * JUST_STRAIGHT: TRUCK_RESTRICTION_
         * FOR_TRAILER_ONE - STRAIGHT_TRUCK_WITH_ONE_TRAILER
         */
        STRAIGHT_TRUCK_WITH_ONE_TRAILER(15),
        /** @internal
         * JUST_STRAIGHT: TRUCK_RESTRICTION_
         * FOR_TRAILER_TWO - STRAIGHT_TRUCK_WITH_TWO_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_TWO_TRAILERS(16),
        /** @internal
         * JUST_STRAIGHT: TRUCK_RESTRICTION_
         * FOR_TRAILER_THREE - STRAIGHT_TRUCK_WITH_THREE_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_THREE_TRAILERS(17),
        /** @internal
         * JUST_STRAIGHT: TRUCK_RESTRICTION_
         * FOR_TRAILER_FOUR - STRAIGHT_TRUCK_WITH_FOUR_TRAILERS
         */
        STRAIGHT_TRUCK_WITH_FOUR_TRAILERS(18),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_ONE_OR_MORE - SEMI_TRUCK_WITH_ONE_OR_MORE_TRAILERS
         */
        SEMI_TRUCK_WITH_ONE_OR_MORE_TRAILERS(19),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_TWO_OR_MORE - SEMI_TRUCK_WITH_TWO_OR_MORE_TRAILERS
         */
        SEMI_TRUCK_WITH_TWO_OR_MORE_TRAILERS(20),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_THREE_OR_MORE -
         * SEMI_TRUCK_WITH_THREE_OR_MORE_TRAILERS
         */
        SEMI_TRUCK_WITH_THREE_OR_MORE_TRAILERS(21),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_NONE_OR_mORE - SEMI_TRUCK_NO_OR_MORE_TRAILERS
         */
        SEMI_TRUCK_WITH_OR_WITHOUT_TRAILERS(22),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_NONE -  SEMI_TRUCK_WITH_NO_TRAILER
         */
        SEMI_TRUCK_WITH_NO_TRAILER(23),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_ONE -  SEMI_TRUCK_WITH_ONE_TRAILER
         */
        SEMI_TRUCK_WITH_ONE_TRAILER(24),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_TWO -  SEMI_TRUCK_WITH_TWO_TRAILERS
         */
        SEMI_TRUCK_WITH_TWO_TRAILERS(25),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_THREE -  SEMI_TRUCK_WITH_THREE_TRAILERS
         */
        SEMI_TRUCK_WITH_THREE_TRAILERS(26),
        /** @internal
         * JUST_SEMI: TRUCK_RESTRICTION_
         * FOR_TRAILER_FOUR -  SEMI_TRUCK_WITH_FOUR_TRAILERS
         */
        SEMI_TRUCK_WITH_FOUR_TRAILERS(27),
        /** @internal
         * UNKNOWN
         */
        UNKNOWN(28);

        /**
         * Codes here are not unique. TYPE_1 to TYPE_4 all hold -1.
         */
        private final int m_value;

        private TrailerType(int value) {
            m_value = value;
        }

        /**
         * @internal
         * @param value Trailer type.
         * Value is used to construct corresponding enum type
         */
        @com.nokia.maps.annotation.ExcludeFromDoc
        public static TrailerType fromValue(int value) {
            // The first match in declaration order wins, so -1 gives TYPE_1. Values below -1 or
            // above 28 give UNKNOWN. Reordering the constants changes these results.
            for (TrailerType item : TrailerType.values()) {
                if (item.m_value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    };

    /**
     * Type of axle
     */
    @HybridPlus
    public enum AxleRestriction {
        /**
         * Codes 0 to 17 match the AXLES_TYPE_* int constants of this class one for one, e.g.
         * TANDEM 7 and AXLES_TYPE_TANDEM 7. A change to one set must be made in the other.
         */
        NONE(0),
        TWO_OR_MORE(1),
        THREE_OR_MORE(2),
        FOUR_OR_MORE(3),
        FIVE_OR_MORE(4),
        SIX_OR_MORE(5),
        SINGLE(6),
        TANDEM(7),
        TRIPLE(8),
        QUAD(9),
        QUINT(10),
        TWO(11),
        THREE(12),
        FOUR(13),
        FIVE(14),
        SIX(15),
        SEVEN(16),
        UNKNOWN(17);

        /**
         * Assigning the field declared further down is legal, since field order does not matter to
         * the constructor.
         */
        private AxleRestriction(int value){
            m_value = value;
        }

        /**
         * @internal
         * returns axle type by value. Default value for invalid value is unknown.
         * @param value Value is used to construct corresponding enum type
         */
        @com.nokia.maps.annotation.ExcludeFromDoc
        public static AxleRestriction  fromValue(int value)
        {
            // Scans a fresh copy of values() on every call. Codes are unique, so at most one
            // constant matches.
            for(AxleRestriction item: AxleRestriction.values())
            {
                if(item.m_value == value)
                    return  item;
            }
            // Codes outside 0 to 17 give UNKNOWN. Code 17 also maps to UNKNOWN directly.
            return UNKNOWN;
        }

        /**
         * @internal
         */
        public final int m_value;
    }

    /**
     * Weather based restriction types
     */
    @HybridPlus
    public enum WeatherType {
        /**
         * Codes 0 to 4 in declaration order.
         */
        NONE(0),
        RAIN(1),
        SNOW(2),
        FOG(3),
        UNKNOWN(4);

        private WeatherType(int value){
            m_value = value;
        }

        /**
         * @param value Weather type
         */
        @com.nokia.maps.annotation.ExcludeFromDoc
        public static WeatherType fromValue(int value) {
            for (WeatherType item : WeatherType.values()) {
                if (item.m_value == value) {
                    return item;
                }
            }
            // Any code other than 0 to 4 gives UNKNOWN.
            return UNKNOWN;
        }

        private final int m_value;
    }

    /**
     * No axle restriction.
     */
    public static final int AXLES_TYPE_NONE = 0;

    /**
     * Special type. Restriction is for two or more axles.
     */
    public static final int AXLES_TYPE_TWO_OR_MORE = 1;

    /**
     * Special type. Restriction is for three or more axles.
     */
    public static final int AXLES_TYPE_THREE_OR_MORE = 2;

    /**
     * Special type. Restriction is for four or more axles
     */
    public static final int AXLES_TYPE_FOUR_OR_MORE = 3;

    /**
     * Special type. Restriction is for five or more axles
     */
    public static final int AXLES_TYPE_FIVE_OR_MORE = 4;

    /**
     * Special type. Restriction is for six or more axles
     */
    public static final int AXLES_TYPE_SIX_OR_MORE = 5;

    /**
     * Axle type. Restriction is for a single axle
     */
    public static final int AXLES_TYPE_SINGLE = 6;

    /**
     * Axle type. Restriction is for a tandem
     */
    public static final int AXLES_TYPE_TANDEM = 7;

    /**
     * Axle type. Restriction is for a triple
     */
    public static final int AXLES_TYPE_TRIPLE = 8;

    /**
     * Axle type. Restriction is for a quad
     */
    public static final int AXLES_TYPE_QUAD   = 9;

    /**
     * Axle type. Restriction is for a quint
     */
    public static final int AXLES_TYPE_QUINT  = 10;

    /**
     * Axle type. Restriction is for two axles
     */
    public static final int AXLES_TYPE_TWO    = 11;

    /**
     * Axle type. Restriction is for three axles
     */
    public static final int AXLES_TYPE_THREE  = 12;

    /**
     * Axle type. Restriction is for four axles
     */
    public static final int AXLES_TYPE_FOUR   = 13;

    /**
     * Axle type. Restriction is for five axles
     */
    public static final int AXLES_TYPE_FIVE   = 14;

    /**
     * Axle type. Restriction is for six axles
     */
    public static final int AXLES_TYPE_SIX    = 15;

    /**
     * Axle type. Restriction is for seven axles
     */
    public static final int AXLES_TYPE_SEVEN  = 16;


    /**
     * Axle type. Restriction is for unknown axle
     */
    public static  final int AXLES_TYPE_UNKNOWN = 17;

    // Register the wrapper factory with the implementation class
    static {
        // Lets the impl side wrap an impl in a public object. A null impl is turned into null, not
        // into a wrapper.
        TruckRestrictionImpl.set(new com.nokia.maps.ApiWrapper<TruckRestriction, TruckRestrictionImpl>() {
            @Override
            public TruckRestriction create(TruckRestrictionImpl impl) {
                return impl != null ? new TruckRestriction(impl, null) : null;
            }
        });
    }

    /**
     * Constructor
     * @param impl TruckRestrictionImpl
     * @param tag TruckRestrictionConstructorTag
     */
    public TruckRestriction(TruckRestrictionImpl impl, TruckRestrictionConstructorTag tag) {
        // The tag is never read. It only separates this signature from the private constructor.
        this(impl);
    }

    // Private constructor
    private TruckRestriction(TruckRestrictionImpl impl){
        this.impl = impl;
    }

    /**
     * This method verifies if this TruckRestriction is equal to the Object parameter.
     *
     * @param obj An Object.
     *
     * @return True if the Object is the same as this TruckRestriction,
     * false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison. The class is not final, so a subclass instance never equals a
        // plain TruckRestriction even with an equal impl.
        if (TruckRestriction.class != obj.getClass())
            return false;
        TruckRestriction other = (TruckRestriction) obj;

        // Equality rests entirely on the impl. hashCode also delegates to the impl, so the two
        // stay consistent only while both do.
        if (!impl.equals(other.impl))
            return false;

        return true;
    }

    /**
     * This method returns the Axle Restrictions.
     * @return Axle Restriction.
     */
    @HybridPlus
    public AxleRestriction getAxleRestriction() {
         return impl.getAxleRestriction();
    }

    /**
     * This method returns the hazardous material type for the hazardous material restriction
     *
     * @return Hazardous material
     */
    @HybridPlus
    public HazMat getHazMatRestrictionType() {
         return impl.getHazMatRestrictionType();
    }

    /**
     * Get trailer attached restrictions.
     *
     * @return Trailer type
     * @deprecated Do not use. This method has been renamed. Use getTrailerType() instead.
     */
    @Deprecated
    @HybridPlus
    public TrailerType getTrailerRestrictionType() {
        // Same impl call as getTrailerType, so both always return the same value.
        return impl.getTrailerType();
    }

    /**
     * This method returns the trailer type restriction.
     *
     * @return Type of trailer
     */
    @HybridPlus
    public TrailerType getTrailerType() {
        return impl.getTrailerType();
    }


    /**
     * Get the type of the truck/trailer restriction.
     *
     * @return Type of truck/trailer restriction
     */
    @HybridPlus
    public Type getType() {
         return impl.getType();
    }


    /**
     * Get the value of the truck/trailer restriction for criteria with values.
     *
     * @return Value of the restriction.
     */
    @HybridPlus
    public int getValue() {
         return impl.getValue();
    }

    /**
     * Get the Weather based restrictions
     * 
     * @return Weather Restriction type.
     */
    @HybridPlus
    public WeatherType getWeatherRestrictionType() {
        return impl.getWeatherRestrictionType();
    }

    /**
     * This method verifies if the truck/trailer restriction is associated to any axle restrictions.
     *
     * @return True if the restriction is associated with an axle type, false otherwise.
     */
    @HybridPlus
    public boolean hasAxleRestriction() {
         return impl.hasAxleRestriction();
    }

    /**
     * This method verifies if the truck/trailer restriction is associated to any hazardous material restrictions.
     *
     * @return True if the restriction is associated with a hazardous material type, false otherwise.
     */
    @HybridPlus
    public boolean hasHazMatRestriction() {
         return impl.hasHazMatRestriction();
    }


    /**
     * This method verifies if the Trailer restriction is associated with a trailer type.
     *
     * @return True if the restriction is associated with trailer type, false otherwise.
     * @deprecated Do not use. This method has been renamed. Use hasTrailerType() instead.
     */
    @Deprecated
    @HybridPlus
    public boolean hasTrailerRestriction() {
        // Same impl call as hasTrailerType, so both always return the same result.
        return impl.hasTrailerType();
    }

    /**
     * This method verifies if the Trailer restriction is associated with a trailer type.
     *
     * @return True if the restriction is associated with trailer type, false otherwise.
     */
    @HybridPlus
    public boolean hasTrailerType() {
        return impl.hasTrailerType();
    }

    /**
     * This method verifies if the truck/trailer restriction has a value.
     *
     * @return True if the restriction has a value, false otherwise.
     */
    @HybridPlus
    public boolean hasValue() {
        return impl.hasValue();
    }

    /**
     * This method verifies if the restriction is associated with weather restriction.
     * 
     * @return True if the restriction is associated with weather restriction type, false otherwise.
     */
    @HybridPlus
    public boolean hasWeatherRestriction() {
        return impl.hasWeatherRestriction();
    }

    /**
     * This method returns the truck/trailer restriction hash code.
     *
     * @return The restriction hash code.
     */
    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    /**
     * Assigned once, in the private constructor. Every getter reads it directly.
     */
    private final TruckRestrictionImpl impl;
}
