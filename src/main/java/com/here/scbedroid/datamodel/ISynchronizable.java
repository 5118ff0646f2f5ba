/*
 * A marker interface with no members; collection, favoritePlace, notificationSubscriber and
 * participation implement it.
 */
package com.here.scbedroid.datamodel;

public interface ISynchronizable {
	
}
