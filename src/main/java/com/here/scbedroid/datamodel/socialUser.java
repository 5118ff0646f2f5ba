/*
 * A user profile: names, bio, language and country, two layout components, profile and background
 * images, moderation status, access flags and a list of interests. Like favoritesUser and
 * userPreferences, it returns true for isIdSetBeforeRegister and false for the other two
 * ScbeObject flags.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class socialUser extends ScbeObject { 
	
	@Expose public String nameGiven;
	@Expose public String nameFamily;
	@Expose public String displayName;
	@Expose public String bio;
	@Expose public String language;
	@Expose public String countryCode;
	@Expose public String journeysHash;
	@Expose public CirclesComponent circlesComponent;
	@Expose public JourneysComponent journeysComponent;
	@Expose public ProfileImage profileImage;
	@Expose public BackgroundImage backgroundImage;
	@Expose public ContentModerationStatus contentModerationStatus;
	@Expose public Access access;
	@Expose public List<Interest> interests;
	
	public socialUser(){}

	@Override
	public boolean isIdSetBeforeRegister() {
		return true;
	}

	@Override
	public boolean isCollectionMember() {
		return false;
	}

	@Override
	public boolean isSoftDeletable(){
		return false;
	}
}
