package com.here.android.mpa.guidance;

import com.nokia.maps.ApiWrapper;
import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Date;

/**
 * Describes the basic attributes of a school zone.
 *
 * @see SchoolZoneNotification#getSchoolZoneInfo()
 */
@HybridPlus
public final class SchoolZoneInfo {

    static {
        // Uses setInfoWrapper, not setNotificationWrapper. The same SchoolZoneInfoImpl type backs
        // both this class and SchoolZoneNotification, so each class registers its own factory.
        SchoolZoneInfoImpl.setInfoWrapper(
                new ApiWrapper<SchoolZoneInfo, SchoolZoneInfoImpl>() {
                    @Override
                    public SchoolZoneInfo wrap(SchoolZoneInfoImpl nativeImpl) {
                        return new SchoolZoneInfo(nativeImpl);
                    }
                }
        );
    }

    private final SchoolZoneInfoImpl nativeImpl;

    private SchoolZoneInfo(SchoolZoneInfoImpl nativeImpl) {
        this.nativeImpl = nativeImpl;
    }

    /**
     * Returns the current speed limit.
     *
     * @return current speed limit
     */
    public float getSpeedLimit() {
        return nativeImpl.getSpeedLimit();
    }

    /**
     * Returns the time the current school zone restrictions become active.
     *
     * @return active time begin
     */
    public Date getTimeBegin() {
        return nativeImpl.getTimeBegin();
    }

    /**
     * Returns the time the current school zone restrictions become inactive.
     *
     * @return active time end
     */
    public Date getTimeEnd() {
        return nativeImpl.getTimeEnd();
    }

    /**
     * Equality and hash both come from the impl. Two wrappers over equal impls are therefore equal
     * and hash alike, as hash-based collections require.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check rejects other wrapper types, including a SchoolZoneNotification
        // over the same impl.
        if (obj == null || SchoolZoneInfo.class != obj.getClass()) {
            return false;
        }
        return nativeImpl.equals(((SchoolZoneInfo) obj).nativeImpl);
    }

    @Override
    public int hashCode() {
        return nativeImpl.hashCode();
    }

}
