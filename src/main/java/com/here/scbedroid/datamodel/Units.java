/*
 * Distance and temperature unit Strings whose initializers set them to "km" and "C".
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Units {
	
	@Expose public String distance = "km";
	@Expose public String temperature = "C";
	
}
