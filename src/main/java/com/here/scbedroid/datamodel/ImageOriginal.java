/*
 * Adds nothing to ImageEmbedded; the type fills the imageOriginal slot of Image.
 */
package com.here.scbedroid.datamodel;

public class ImageOriginal extends ImageEmbedded {
	
}
