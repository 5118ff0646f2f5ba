/*
 * A user's subscription to a named notification channel, with a channel URI, email, phone and
 * enabled flag. It is marked ISynchronizable and is soft-deletable through its exposed deleted
 * field.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class notificationSubscriber extends ScbeObject implements ISynchronizable {

	@Expose public String channelName;
	@Expose public String channelUri;
	@Expose public String email;
	@Expose public String phone;
	@Expose public String userId;
	@Expose public boolean deleted;
	@Expose public boolean enabled;


	/**
	 * No no-arg constructor is declared, so code that creates one must pass both values.
	 */
	public notificationSubscriber(String channelName, String userId){
		this.channelName = channelName;
		this.userId = userId;
	}
	
	@Override
	public boolean isCollectionMember(){
		return false;
	}
	
	@Override
	public boolean isSoftDeletable(){
		return true;
	} 

	@Override
	public boolean isIdSetBeforeRegister(){
		return false;
	}

}
