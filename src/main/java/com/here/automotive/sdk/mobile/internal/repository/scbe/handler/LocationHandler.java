/*
 * Holds a Location as an Observer of that type, keeping the instance passed to the constructor in
 * a public final field.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.handler;

import com.here.scbedroid.datamodel.Location;

import app.entity.model.Observer;

/**
 * Observer handler for a {@link Location}.
 */
public class LocationHandler implements Observer<Location> {

    public final Location scbeLocation;

    public LocationHandler(Location scbeLocation) {
        this.scbeLocation = scbeLocation;
    }
}
