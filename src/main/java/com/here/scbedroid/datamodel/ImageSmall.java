/*
 * Adds nothing to ImageEmbedded; the type fills the imageSmall slot of Image.
 */
package com.here.scbedroid.datamodel;

public class ImageSmall extends ImageEmbedded {
	
}
