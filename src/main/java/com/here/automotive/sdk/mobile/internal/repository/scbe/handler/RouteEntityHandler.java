/*
 * Holds a myCarRoute as an Observer of that type; scbeRoute is not final, so callers can replace
 * it after construction.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.handler;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarRoute;

import app.entity.model.Observer;

/**
 * Observer handler for a {@link myCarRoute}.
 */
public class RouteEntityHandler implements Observer<myCarRoute> {

    public myCarRoute scbeRoute;

    public RouteEntityHandler(myCarRoute scbeRoute) {
        this.scbeRoute = scbeRoute;
    }

}
