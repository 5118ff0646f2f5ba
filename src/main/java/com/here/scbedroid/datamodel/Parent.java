/*
 * The id and type of the object that an IScbeChildObject, such as accessKey or follow, points to.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Parent {
	
	@Expose public String id;
	@Expose public String type;
	
}
