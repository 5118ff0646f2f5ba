package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.TruckRestrictionsInfoImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * An object that represents information about a {@link RoadElement} and {@link TruckRestriction}
 * elements encountered when driving on that {@code RoadElement}.
 *
 * @see TruckRestrictionNotification
 */
@HybridPlus
public final class TruckRestrictionsInfo {
    static {
        // Registers the impl lookup and the wrapper factory together. The impl layer uses them to
        // move between this type and TruckRestrictionsInfoImpl.
        TruckRestrictionsInfoImpl.set(
                new ImplLookup<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                    @Override
                    public TruckRestrictionsInfoImpl get(
                            TruckRestrictionsInfo truckRestrictionsInfo) {
                        return TruckRestrictionsInfo.getImpl(truckRestrictionsInfo);
                    }
                },
                new ApiWrapper<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                    @Override
                    public TruckRestrictionsInfo wrap(
                            TruckRestrictionsInfoImpl nativeImplObject) {
                        // A null impl yields a null info, so code that wraps impls must handle a
                        // null result.
                        return (nativeImplObject != null) ?
                                new TruckRestrictionsInfo(nativeImplObject) : null;
                    }
                });
    }

    private TruckRestrictionsInfo(TruckRestrictionsInfoImpl nativeImpl) {
        this.nativeImpl = nativeImpl;
    }

    private final TruckRestrictionsInfoImpl nativeImpl;

    /**
     * Reads the field directly, so a null argument throws NullPointerException.
     */
    public static TruckRestrictionsInfoImpl getImpl(
            TruckRestrictionsInfo truckRestrictionsInfo) {
        return truckRestrictionsInfo.nativeImpl;
    }

    /**
     * Gets the road element this information is related to.
     *
     * @return Road element of this information.
     */
    @HybridPlus
    public RoadElement getRoadElement() {
        return nativeImpl.getRoadElement();
    }

    /**
     * Returns the distance to this {@code RoadElement}.
     *
     * @return distance
     */
    @HybridPlus
    public int getDistance() {
        return nativeImpl.getDistance();
    }

    /**
     * Gets the list of truck restrictions on this road element.
     *
     * @return List containing the truck restrictions
     */
    @HybridPlus
    public List<TruckRestriction> getTruckRestrictions() {
        // Returned as the impl gives it. TruckRestrictionNotification.getTruckRestrictions()
        // copies from these lists rather than handing them out.
        return nativeImpl.getTruckRestrictions();
    }

    @Override
    public boolean equals(Object obj) {
        return nativeImpl.equals(obj);
    }

    @Override
    public int hashCode() {
        return nativeImpl.hashCode();
    }
}
