package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Date;

/**
 * A type used to supply notifications about school zones encountered
 * by a vehicle navigating on a Route.
 */
@HybridPlus
public final class SchoolZoneNotification {

    static {
        // Registers the notification factory for SchoolZoneInfoImpl. SchoolZoneInfo registers the
        // info factory for the same impl type through a different setter.
        SchoolZoneInfoImpl.setNotificationWrapper(
                new ApiWrapper<SchoolZoneNotification, SchoolZoneInfoImpl>() {
                    @Override
                    public SchoolZoneNotification wrap(SchoolZoneInfoImpl nativeImpl) {
                        return new SchoolZoneNotification(nativeImpl);
                    }
                }
        );
    }

    private final SchoolZoneInfoImpl nativeImpl;

    private SchoolZoneNotification(SchoolZoneInfoImpl nativeImpl) {
        this.nativeImpl = nativeImpl;
    }

    /**
     * Gets school zone information object.
     *
     * @return School Zone Info Object.
     */
    public SchoolZoneInfo getSchoolZoneInfo() {
        // Builds the info view from this notification's own impl. It reports the same speed limit
        // and active times as the deprecated getters below.
        return SchoolZoneInfoImpl.toSchoolZoneInfo(nativeImpl);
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
     * Gets distance from the vehicle to school zone start.
     *
     * @return Distance from the vehicle to school zone start.
     */
    @HybridPlus
    public int getDistance() {
        return nativeImpl.getDistance();
    }

    /**
     * Gets the road element of this school zone notification.
     *
     * @return Road element of this notification.
     */
    public RoadElement getRoadElement() {
        return nativeImpl.getRoadElement();
    }

    /**
     * Gets current speed limit.
     *
     * @return Current speed limit.
     * @see #getSchoolZoneInfo()
     */
    @Deprecated
    public float getSpeedLimit() {
        // The deprecated getters read the same impl as getSchoolZoneInfo(), so keep both paths in
        // step if either changes.
        return nativeImpl.getSpeedLimit();
    }


    /**
     * Gets the time the current school zone restrictions become active.
     *
     * @return Active time begin.
     * @see #getSchoolZoneInfo()
     */
    @Deprecated
    public Date getTimeBegin() {
        return nativeImpl.getTimeBegin();
    }

    /**
     * Gets the time the current school zone restrictions become inactive.
     *
     * @return Active time end.
     * @see #getSchoolZoneInfo()
     */
    @Deprecated
    public Date getTimeEnd() {
        return nativeImpl.getTimeEnd();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check: a SchoolZoneInfo over the same impl is never equal to this
        // notification.
        if (obj == null || SchoolZoneNotification.class != obj.getClass()) {
            return false;
        }
        return nativeImpl.equals(((SchoolZoneNotification) obj).nativeImpl);
    }

    @Override
    public int hashCode() {
        return nativeImpl.hashCode();
    }

}
