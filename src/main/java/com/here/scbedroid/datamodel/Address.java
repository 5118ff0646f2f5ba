/*
 * A Gson data holder for a postal address. It has a free-text form plus separate street, city,
 * region, postal and unit parts, and each String stays null when unset.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Address {
	
	@Expose public String text;
	@Expose public String street;
	@Expose public String city;
	@Expose public String county;
	@Expose public String state;
	@Expose public String postalCode;
	@Expose public String district;
	@Expose public String house;
	@Expose public String floor;
	@Expose public String suite;
	@Expose public String country;
	@Expose public String countryCode;
	
}
