/*
 * One labelled contact value, the element type of every list in Contacts.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class ContactDetail {
	
	@Expose public String label;
	@Expose public String value;

}
