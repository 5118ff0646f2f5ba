/*
 * A titled interest in the interests list of socialUser, with a places id and a Picture.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Interest {
	
	public @Expose String title;
	public @Expose String placesId;
	public @Expose Picture picture;
	
}
