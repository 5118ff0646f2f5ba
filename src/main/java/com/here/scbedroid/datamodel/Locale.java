/*
 * Language and country Strings whose field initializers set them to "en" and "gbr".
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Locale {
	
	@Expose public String language = "en";
	@Expose public String country = "gbr";
	
}
