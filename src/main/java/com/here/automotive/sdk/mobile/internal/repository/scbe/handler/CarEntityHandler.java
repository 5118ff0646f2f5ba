/*
 * Holds a myCar as an Observer of that type, keeping the instance passed to the constructor in a
 * public final field.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.handler;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCar;

import app.entity.model.Observer;

/**
 * Observer handler for a {@link myCar}.
 */
public class CarEntityHandler implements Observer<myCar> {

    public final myCar scbeCar;

    public CarEntityHandler(myCar scbeCar) {
        this.scbeCar = scbeCar;
    }

}
