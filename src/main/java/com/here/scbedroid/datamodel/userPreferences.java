/*
 * Holds a user's global, maplings, maps web and destination preferences, each a nested holder that
 * stays null until set. Of the three ScbeObject flags, it returns true only for
 * isIdSetBeforeRegister.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class userPreferences extends ScbeObject {
	
	@Expose public GlobalPreferences global;
	@Expose public MaplingsPreferences maplings;
	@Expose public MapsWebPreferences mapsWeb;
	@Expose public MyDestinations myDestinations;

	
	public userPreferences(){}
	
	@Override
	public boolean isIdSetBeforeRegister() {
		return true;
	}

	@Override
	public boolean isCollectionMember() {
		return false;
	}

	@Override
	public boolean isSoftDeletable() {
		return false;
	}
}
