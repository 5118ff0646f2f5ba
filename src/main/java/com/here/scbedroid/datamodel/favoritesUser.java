/*
 * Per-user favorites state: a last sync time and whether the default collections were created.
 * Like socialUser and userPreferences, it returns true for isIdSetBeforeRegister.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class favoritesUser extends ScbeObject {
	
	@Expose public long lastSyncTime;
	@Expose public boolean defaultCollectionsCreated;

	@Override
	public boolean isIdSetBeforeRegister() {
		return true;
	}

	@Override
	public boolean isCollectionMember() {
		return false;
	}

	@Override 		
	public boolean isSoftDeletable(){
		return false;
	}
}
