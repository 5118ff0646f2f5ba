/*
 * Singleton that keeps an atomic mode counter, starting at zero, and a list of Startable modes.
 * Construction fills the list with one PreferredCarPoller built from the carsModule field.
 */
package com.here.automotive.sdk.mobile.providers;

import app.routing.sync.PreferredCarPoller;
import app.routing.sync.RouteStore;
import app.routing.sync.Startable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserModeProvider {
    @Inject
    public RouteStore carsModule;
    public AtomicInteger modeCounter;
    public List<Startable> modes;

    @Inject
    public UserModeProvider() {
        modeCounter = new AtomicInteger();
        modes = new ArrayList<>();

        modes.add(new PreferredCarPoller(carsModule));
    }


}
