/*
 * Pairs a group id with a user id, both set by its sole constructor. Although it is marked
 * ISynchronizable, it returns false for isSoftDeletable and has no deleted flag.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class participation extends ScbeObject implements ISynchronizable {

	@Expose public String groupId;
	@Expose public String userId;


	public participation(String groupId, String userId){
		this.groupId = groupId;
		this.userId = userId;
	}
	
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
