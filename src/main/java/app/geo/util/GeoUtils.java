/*
 * Comparison helpers for places and coordinates. coordinatesNear treats two nulls as equal and a
 * single null as different. It then requires latitude, longitude and, when both are known,
 * altitude to each differ by less than COORDINATE_TOLERANCE.
 */
package app.geo.util;

import com.here.android.mpa.common.GeoCoordinate;

import app.sender.model.Place2;

public class GeoUtils {
	private GeoUtils() { }
	public static boolean matches(Place2 first, Place2 second) {
		if (first == null || second == null) {
			return false;
		} else {
			// Delegates to PlaceComparators on the wrapped values; a null Place2 gives false.
			return places.util.PlaceComparators.isSamePlace(first.value, second.value);
		}
	}
	public static boolean isWithin(double value, double other, double tolerance) {
		// The comparison is strict: isWithin(1.0, 1.00002, 0.00001) is false, because the
		// difference is 0.00002.
		return (Math.abs(value-other) < tolerance);
	}
	private static final double COORDINATE_TOLERANCE = 0.00001;
	
	public static boolean coordinatesNear(GeoCoordinate first, GeoCoordinate second) {
		if (first == null && second == null) {
			return true;
		}
		if (first == null || second == null) {
			return false;
		}
		
		if (!isWithin(first.getLatitude(), second.getLatitude(), COORDINATE_TOLERANCE)) return false;
		if (!isWithin(first.getLongitude(), second.getLongitude(), COORDINATE_TOLERANCE)) return false;
		
		// altitudes are only compared when neither is unknown
		if (first.getAltitude() == GeoCoordinate.UNKNOWN_ALTITUDE || second.getAltitude() == GeoCoordinate.UNKNOWN_ALTITUDE)
			return true;
		
		if (!isWithin(first.getAltitude(), second.getAltitude(), COORDINATE_TOLERANCE)) return false;
		
		return true;
	}
}
