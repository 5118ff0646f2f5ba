/*
 * Fetches the RouteStore from the session ComponentImpl's userProvider at construction and fails
 * fast with IllegalStateException when none is available. Session.handler must already hold a
 * ComponentImpl, or the cast throws.
 */
package com.here.automotive.sdk.mobile.providers;

import app.inject.ComponentImpl;
import app.repository.init.RepositoryHolder;
import app.routing.sync.RouteStore;
import app.session.Session;

import javax.inject.Inject;

/**
 * Provides the cars module.
 */
public class CarsProvider {

    @Inject
    public RouteStore carsModule;

    @Inject
    public CarsProvider() {
        carsModule = ((ComponentImpl) Session.handler).userProvider.get();
        if(carsModule == null) throw new IllegalStateException(RepositoryHolder.class.getSimpleName() + " has not been initialized");
    }

}
