/*
 * Adds nothing to Image; the type names the profileImage field of socialUser.
 */
package com.here.scbedroid.datamodel;

public class ProfileImage extends Image {
	
}
