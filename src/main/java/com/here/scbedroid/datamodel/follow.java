/*
 * A child object that points to a Parent by id and type, with a notifyMe flag that starts true.
 * Because it implements IScbeChildObject, ScbeObject.isAChild returns true for this class.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class follow extends ScbeObject implements IScbeChildObject {
	
	@Expose public boolean notifyMe = true;
	@Expose public Parent parent;
	
	@Override
	public Parent getParent() {
		return parent;
	}

	/**
	 * @param parent the parent to set
	 */
	@Override
	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public follow(){}
	
	/**
	 * Builds a new Parent from the two values instead of taking one from the caller.
	 */
	public follow(String id, String type){
		this.parent = new Parent();
		this.parent.id = id;
		this.parent.type = type;
	}

	/**
	 * All three ScbeObject flags return false for this type.
	 */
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
