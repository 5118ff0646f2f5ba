/*
 * A named ScbeObject that implements no extra interface and returns false for all three ScbeObject
 * flags.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class group extends ScbeObject {
	
	@Expose public String name;
	
	public group(){}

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
