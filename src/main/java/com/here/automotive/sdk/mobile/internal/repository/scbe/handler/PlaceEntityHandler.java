/*
 * Holds a myCarPlace as an Observer of that type, keeping the instance given to the constructor in
 * a public final field for readers.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.handler;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;

import app.entity.model.Observer;

/**
 * Observer handler for a {@link myCarPlace}.
 */
public class PlaceEntityHandler implements Observer<myCarPlace> {

    public final myCarPlace scbePlace;

    public PlaceEntityHandler(myCarPlace scbePlace) {
        this.scbePlace = scbePlace;
    }


}
