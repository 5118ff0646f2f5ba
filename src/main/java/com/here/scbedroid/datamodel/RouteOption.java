/*
 * A route option id with a checked flag that its initializer sets to true.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class RouteOption {
	@Expose public String id;
	@Expose public boolean checked = true;
	
}
