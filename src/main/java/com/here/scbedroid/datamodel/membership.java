/*
 * Links a member id and member type to a collection id, and returns false for all three flags. The
 * String collectionId hides the List collectionId of ScbeObject, so the two are separate Java
 * fields.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class membership extends ScbeObject {
	
	@Expose public String collectionId;
	@Expose public String memberId;
	@Expose public String memberType;

	@Override
	public boolean isIdSetBeforeRegister() {
		return false;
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
