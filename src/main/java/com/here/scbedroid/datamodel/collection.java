/*
 * A named ScbeObject marked ISynchronizable that holds text, read access, image URLs and a
 * moderation status. Its exposed deleted flag goes along with isSoftDeletable returning true.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import json.KeepField;

import java.util.List;

public class collection extends ScbeObject implements ISynchronizable {

	@Expose public String name;
	@Expose public String description;
	@Expose public boolean deleted;
	@Expose public String readAccess;
	@Expose public String portraitImageUrl;
	@Expose public String landscapeImageUrl;
	@Expose public List<String> spareImages;
	@Expose public ContentModerationStatus contentModerationStatus;
    
    // Not marked @Expose, so it is left out of Gson's exposed fields
    @KeepField public int viewCount;
    
    
    public collection(){}
    
    /**
     * Returns false; among these models only favoritePlace returns true here.
     */
    @Override
	public boolean isCollectionMember(){
		return false;
	}

	/**
	 * True here, as for favoritePlace and notificationSubscriber, each of which also has an
	 * exposed deleted field.
	 */
	@Override
	public boolean isSoftDeletable(){
		return true;
	}

	@Override
	public boolean isIdSetBeforeRegister() {
		return false;
	}
}
