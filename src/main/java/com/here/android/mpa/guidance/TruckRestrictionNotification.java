/*
 * Wraps a native truck restriction notification object and forwards every query to it. A static
 * initializer registers two callbacks with the implementation class: one turns a wrapper back into
 * its implementation, and one turns an implementation into a new wrapper. The wrapper callback is
 * the only route to the private constructor. The deprecated restriction list is built from the
 * per-road-element infos rather than read from the native object directly.
 */
package com.here.android.mpa.guidance;

import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.ImplLookup;
import com.nokia.maps.TruckRestrictionNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * A type used to supply information about {@link TruckRestriction} elements.
 */
@HybridPlus
public final class TruckRestrictionNotification {

    static {
        // Runs once, when this class is initialized, and gives the implementation class both
        // conversion directions at the same time.
        TruckRestrictionNotificationImpl.set(
                new ImplLookup<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
                    @Override
                    public TruckRestrictionNotificationImpl get(
                            TruckRestrictionNotification truckRestrictionNotification) {
                        return TruckRestrictionNotification.getImpl(truckRestrictionNotification);
                    }
                },
                new ApiWrapper<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
                    @Override
                    public TruckRestrictionNotification wrap(
                            TruckRestrictionNotificationImpl nativeImplObject) {
                        // A null implementation comes back as null instead of as a wrapper around
                        // null, whose calls would throw NullPointerException.
                        return (nativeImplObject != null) ?
                                new TruckRestrictionNotification(nativeImplObject) : null;
                    }
                });
    }

    private TruckRestrictionNotification(TruckRestrictionNotificationImpl nativeImpl) {
        this.nativeImpl = nativeImpl;
    }

    private final TruckRestrictionNotificationImpl nativeImpl;

    /**
     * Public so that the registered lookup can reach the private field. A null argument throws
     * NullPointerException.
     */
    public static TruckRestrictionNotificationImpl getImpl(
            TruckRestrictionNotification truckRestrictionNotification) {
        return truckRestrictionNotification.nativeImpl;
    }

    @HybridPlus
    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos() {
        return nativeImpl.getTruckRestrictionsInfos();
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

    /**
     * Gets the truck restrictions of all {@link TruckRestrictionsInfo}s of this notification.
     *
     * @return List containing the truck restrictions
     * @deprecated Use {@link #getTruckRestrictionsInfos()} and
     *  {@link TruckRestrictionsInfo#getTruckRestrictions()} instead.
     */
    @HybridPlus
    @Deprecated
    public List<TruckRestriction> getTruckRestrictions() {
        // Joins each info's restrictions in list order and keeps duplicates. For example, infos
        // holding 2 and 1 restrictions give a new list of 3, and no infos give an empty list.
        List<TruckRestriction> truckRestrictions = new ArrayList<>();
        List<TruckRestrictionsInfo> truckRestrictionsInfos = getTruckRestrictionsInfos();
        for (TruckRestrictionsInfo truckRestrictionsInfo : truckRestrictionsInfos) {
            truckRestrictions.addAll(truckRestrictionsInfo.getTruckRestrictions());
        }
        return truckRestrictions;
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
