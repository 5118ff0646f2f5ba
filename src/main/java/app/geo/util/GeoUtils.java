package app.geo.util;

import com.here.android.mpa.common.GeoCoordinate;

import app.sender.model.Place2;

public class GeoUtils {
	private GeoUtils() { }
	/**
	 * Either side null gives false. Otherwise the result comes from PlaceComparators.isSamePlace
	 * on the two data fields.
	 */
	public static boolean matches(Place2 arg0, Place2 arg1) {
		if (arg0 == null || arg1 == null) {
			return false;
		} else {
			return places.util.PlaceComparators.isSamePlace(arg0.value, arg1.value);
		}
	}
	/**
	 * The test is strict, so a gap equal to the tolerance is outside: 0.0 and 0.5 with tolerance
	 * 0.5 give false.
	 */
	public static boolean isWithin(double arg0, double arg1, double arg2) {
		return (Math.abs(arg0-arg1) < arg2);
	}
	private static final double COORDINATE_TOLERANCE = 0.00001;
	
	/**
	 * Two nulls count as near and one null does not. Each axis is checked on its own, with no
	 * distance computed.
	 */
	public static boolean coordinatesNear(GeoCoordinate arg0, GeoCoordinate arg1) {
		if (arg0 == null && arg1 == null) {
			return true;
		}
		if (arg0 == null || arg1 == null) {
			return false;
		}
		
		if (!isWithin(arg0.getLatitude(), arg1.getLatitude(), COORDINATE_TOLERANCE)) return false;
		if (!isWithin(arg0.getLongitude(), arg1.getLongitude(), COORDINATE_TOLERANCE)) return false;
		
		// altitudes are only compared when neither holds the 1.073741824E9 sentinel
		if (arg0.getAltitude() == 1.073741824E9 || arg1.getAltitude() == 1.073741824E9)
			return true;
		
		if (!isWithin(arg0.getAltitude(), arg1.getAltitude(), COORDINATE_TOLERANCE)) return false;
		
		return true;
	}
}
