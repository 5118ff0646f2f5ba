/*
 * Describes a place location as free text, an id, an Address, a GeoCoordinate position and a
 * BoundingBox.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Location {

	@Expose public String text;
	@Expose public String locationId;
	@Expose public Address address;
	@Expose public GeoCoordinate position;
	@Expose public BoundingBox boundingBox;
	
}
