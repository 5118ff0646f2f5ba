/*
 * Groups the phone, email, fax and website entries of a place as lists of ContactDetail;
 * favoritePlace holds one of these.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Contacts {
	
	@Expose public List<ContactDetail> phone;

	@Expose public List<ContactDetail> email;

	@Expose public List<ContactDetail> fax;

	@Expose public List<ContactDetail> website;


	public Contacts(){
	}
	
}
