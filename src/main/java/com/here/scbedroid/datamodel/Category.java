/*
 * A Gson data holder for a place category: an id, a name and a list of icon URL strings.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Category {
	
	@Expose public String categoryId;
	@Expose public String name;
	@Expose public List<String> iconURL;
	
}
