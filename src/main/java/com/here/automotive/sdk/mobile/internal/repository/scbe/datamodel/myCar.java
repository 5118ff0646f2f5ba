/*
 * Describes one car as a ScbeObject that implements ISynchronizable, with exposed Gson fields for
 * access lists, a deleted flag, trip place and route ids, a status and a Location. The three
 * overrides below give the same fixed answers as the ones in myCarPlace and myCarRoute.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ISynchronizable;
import com.here.scbedroid.datamodel.Location;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.List;

/**
 * MyCar datamodel.
 */
public class myCar extends ScbeObject implements ISynchronizable {

    @Expose
    public String carId;

    @Expose
    public String currentUser;

    @Expose
    public double fuelLevel;

    @Expose
    public List<String> writeAccess;

    @Expose
    public List<String> readAccess;

    @Expose
    public boolean deleted;

    @Expose
    public List<String> deleteAccess;

    @Expose
    public String lastTripOriginId;

    @Expose
    public String tripRouteId;

    @Expose
    public String nextDestinationId;

    @Expose
    public String finalDestinationId;

    @Expose
    public String status;

    @Expose
    public String name;

    @Expose
    public String description;

    @Expose
    public Location location;

    /**
     * Answers true for every instance, whatever the field values.
     */
    @Override
    public boolean isCollectionMember() {
        return true;
    }

    /**
     * Fixed at false, the same answer both sibling types give.
     */
    @Override
    public boolean isIdSetBeforeRegister() {
        return false;
    }

    /**
     * Returns true, while the class also keeps its own exposed deleted flag.
     */
    @Override
    public boolean isSoftDeletable() {
        return true;
    }
}
