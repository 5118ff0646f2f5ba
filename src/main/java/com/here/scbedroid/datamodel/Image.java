/*
 * Bundles up to four renditions of one picture, each an ImageEmbedded subtype. ProfileImage and
 * BackgroundImage both extend it.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Image {

	@Expose public ImageThumbnail imageThumbnail;
	@Expose public ImageSmall imageSmall;
	@Expose public ImageMedium imageMedium;
	@Expose public ImageOriginal imageOriginal;
	
}
