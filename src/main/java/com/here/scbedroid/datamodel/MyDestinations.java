/*
 * Three ScbeGenericPointer references, for home, work and a collection, kept within
 * userPreferences.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class MyDestinations {

	@Expose public ScbeGenericPointer home;
	@Expose public ScbeGenericPointer work;
	@Expose public ScbeGenericPointer collection;
	
}
