/*
 * A ScbeObject linked to a parent by the id and type in Parent. Because it implements
 * IScbeChildObject, ScbeObject.isAChild returns true for this class.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class accessKey extends ScbeObject implements IScbeChildObject{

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

	public accessKey(){}
	
	/**
	 * Builds a new Parent from the two values instead of taking one from the caller, so no Parent
	 * instance is shared.
	 */
	public accessKey(String id, String type){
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
