/*
 * A saved place built from Category, Contacts, Location and several places identifiers, and marked
 * ISynchronizable. It is the one model here whose isCollectionMember returns true. Like collection
 * and notificationSubscriber, it returns true for isSoftDeletable and exposes a deleted flag.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class favoritePlace extends ScbeObject implements ISynchronizable{
	@Expose public String name;
	@Expose public String description;
	@Expose public List<Category> categories;
	@Expose public Contacts contacts;
	@Expose public List<String> icon;
	@Expose public Location location;
	@Expose public boolean deleted;
	@Expose public String href;
	@Expose public String attribution;	
	@Expose public String placesId;	
	@Expose public String placesForeignId;	
	@Expose public String customName;
	@Expose public String placesForeignIdSource;
	@Expose public String transitStopId;
	
    public favoritePlace() {}
    
    /**
     * The one true value of this flag among these models.
     */
    @Override
	public boolean isCollectionMember(){
		return true;
	}
	
	@Override
	public boolean isSoftDeletable(){
		return true;
	}

	@Override
	public boolean isIdSetBeforeRegister() {
		return false;
	}
}
