/*
 * One entry of a myCarRoute's connections list, holding a destination, a mode, times, a
 * ScbeRouteOptions set, a connection status and a Location; fields marked @Expose are the ones
 * Gson handles when it is built to skip unexposed fields.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.Location;

public class RouteConnection {

	@Expose
	public String destination;
	@Expose
	public String mode;
	@Expose
	public int travelTime;
	@Expose
	public long departureTime;
	@Expose
	public long arrivalTime;
	@Expose
	public ScbeRouteOptions options;
	@Expose
	public boolean via;
	@Expose
	public String placeId;
	@Expose
    public ScbeConnectionStatus connectionStatus;
	@Expose
	public Location location;
	@Expose
	public String locationTitle;
	
	/**
	 * Creates options eagerly, so a new connection never starts with null options; via is set to
	 * false, which is also Java's default for a boolean field.
	 */
	public RouteConnection() {
		via = false;
		options = new ScbeRouteOptions();
	}
	
	@Override
	public String toString() {
		return "RouteConnection{" +
				"destination='" + destination + '\'' +
				", mode='" + mode + '\'' +
				", travelTime=" + travelTime +
				", departureTime=" + departureTime +
				", arrivalTime=" + arrivalTime +
				", options=" + options +
				", via=" + via +
				", placeId='" + placeId + '\'' +
				", connectionStatus=" + connectionStatus +
				", location=" + location +
				", locationTitle='" + locationTitle + '\'' +
				'}';
	}
}
