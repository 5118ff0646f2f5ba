/*
 * One image rendition as a URL with integer width and height; the size-named subclasses extend it.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class ImageEmbedded {
	
	@Expose public String url;
	@Expose public int width;
	@Expose public int height;
	
}
