/*
 * Pairs a Locale with Units; userPreferences carries this pair as its global section.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class GlobalPreferences {

	@Expose public Locale locale;
	@Expose public Units units;
	
}
