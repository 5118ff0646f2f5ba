/*
 * Bundles fourteen boolean routing flags, owned by each RouteConnection through its options field.
 * It declares no toString, so RouteConnection.toString prints it as a class name and hash code.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;

public class ScbeRouteOptions {

    @Expose
    public boolean trafficEnabledRouting;

    @Expose
    public boolean motorways;

    @Expose
    public boolean tollRoads;

    @Expose
    public boolean ferries;

    @Expose
    public boolean tunnels;

    @Expose
    public boolean unpavedRoads;

    @Expose
    public boolean motorailTrains;

    @Expose
    public boolean carpool;

    @Expose
    public boolean timeBased;

    @Expose
    public boolean buses;

    @Expose
    public boolean underground;

    @Expose
    public boolean trams;

    @Expose
    public boolean trains;

    @Expose
    public boolean parks;

    /**
     * Sets every flag to false, matching Java's default for boolean fields, so a fresh instance,
     * including the one RouteConnection's constructor creates, has all options off.
     */
    public ScbeRouteOptions() {
        trafficEnabledRouting = false;
        motorways = false;
        tollRoads = false;
        ferries = false;
        tunnels = false;
        unpavedRoads = false;
        motorailTrains = false;
        carpool = false;
        timeBased = false;
        buses = false;
        underground = false;
        trams = false;
        trains = false;
        parks = false;
    }

}
