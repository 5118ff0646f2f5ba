/*
 * A rectangle given by two GeoCoordinate corners, top-left and bottom-right, used by Location.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class BoundingBox {
	
	@Expose public GeoCoordinate topLeft;
	@Expose public GeoCoordinate bottomRight;
	
}
