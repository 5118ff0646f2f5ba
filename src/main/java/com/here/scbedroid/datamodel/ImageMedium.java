/*
 * Adds nothing to ImageEmbedded; the type fills the imageMedium slot of Image.
 */
package com.here.scbedroid.datamodel;

public class ImageMedium extends ImageEmbedded {
	
}
