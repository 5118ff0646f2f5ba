package com.here.scbedroid.datamodel;

/**
 * Implemented by objects that belong to a parent; ScbeObject.isAChild tests for it.
 */
public interface IScbeChildObject {
	
	public Parent getParent();
	
	/**
	 * @param parent the parent to set
	 */
	public void setParent(Parent parent);

}
