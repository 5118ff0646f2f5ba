/*
 * Adds nothing to ImageEmbedded; the type fills the imageThumbnail slot of Image.
 */
package com.here.scbedroid.datamodel;

public class ImageThumbnail extends ImageEmbedded  {
	
}
