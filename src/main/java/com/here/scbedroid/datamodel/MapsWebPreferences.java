/*
 * Map web preferences: a base map type that starts as "NORMAL", a last route mode that starts as
 * "car", and a list of route options.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MapsWebPreferences {

	@Expose public String baseMapType = "NORMAL"; 
	@Expose public List<RouteOption> routeOptions;
	@Expose public String lastRouteMode = "car";
	
	
}
