package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * Converts coordinates in both directions between the scbe and HERE models. Null maps to null both
 * ways.
 */
public class GeoMapper {
    /**
     * Converts a {@link com.here.scbedroid.datamodel.GeoCoordinate} into a
     * {@link com.here.android.mpa.common.GeoCoordinate}.
     *
     * @param scbeGeoCoordinate scbe geo coordinate. Can be null.
     * @return HERE geo coordinate or null
     */
    public GeoCoordinate convert(com.here.scbedroid.datamodel.GeoCoordinate scbeGeoCoordinate) {
        if (scbeGeoCoordinate == null) {
            return null;
        }

        // An altitude of exactly 0.0 counts as unset, so the HERE coordinate is built without
        // altitude. Double.compare matches only 0.0, not -0.0 or NaN.
        if (Double.compare(scbeGeoCoordinate.altitude, 0.) == 0) {
            return new GeoCoordinate(scbeGeoCoordinate.latitude, scbeGeoCoordinate.longitude);
        }

        return new GeoCoordinate(scbeGeoCoordinate.latitude, scbeGeoCoordinate.longitude, scbeGeoCoordinate.altitude);
    }

    /**
     * Converts a {@link com.here.android.mpa.common.GeoCoordinate} into a
     * {@link com.here.scbedroid.datamodel.GeoCoordinate}.
     *
     * @param geoCoordinate HERE geo coordinate. Can be null.
     * @return scbe geo coordinate or null
     */
    public com.here.scbedroid.datamodel.GeoCoordinate convert(GeoCoordinate geoCoordinate) {
        if (geoCoordinate == null) {
            return null;
        }
        // If the HERE altitude is unset, result.altitude keeps the value the new scbe object
        // starts with.
        com.here.scbedroid.datamodel.GeoCoordinate result = new com.here.scbedroid.datamodel.GeoCoordinate();
        result.latitude = geoCoordinate.getLatitude();
        result.longitude = geoCoordinate.getLongitude();
        if (geoCoordinate.getAltitude() != GeoCoordinate.UNKNOWN_ALTITUDE) {
            result.altitude = geoCoordinate.getAltitude();
        }
        return result;
    }
}
