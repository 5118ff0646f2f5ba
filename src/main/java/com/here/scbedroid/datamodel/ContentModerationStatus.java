/*
 * Wraps a single moderation-state String, and both collection and socialUser hold one.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class ContentModerationStatus {

	@Expose public String contentModerationState;
	
}
