/*
 * Refers to another object by id and type; MyDestinations uses three of these.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class ScbeGenericPointer {

	@Expose public String id;
	@Expose public String type;
	
	
}
