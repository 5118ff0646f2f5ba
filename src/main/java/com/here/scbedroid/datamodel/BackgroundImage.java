/*
 * Adds nothing to Image; the separate type names the backgroundImage field of socialUser.
 */
package com.here.scbedroid.datamodel;

public class BackgroundImage extends Image {
	
}
