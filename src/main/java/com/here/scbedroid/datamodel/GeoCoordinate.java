/*
 * A point with latitude, longitude and altitude as doubles plus a String shift, used by Location
 * and BoundingBox.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class GeoCoordinate {

	@Expose public double latitude;
	@Expose public double longitude;
	@Expose public double altitude;
	@Expose public String shift ;

}
