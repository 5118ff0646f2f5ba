/*
 * Gathers the route service and route repository from the ComponentImpl in Session.handler when
 * constructed, and lets callers ask for the active route through a listener. Construction throws
 * IllegalStateException if either provider returns null, so a constructed instance starts with
 * both set.
 */
package com.here.automotive.sdk.mobile.providers;

import com.google.common.base.Preconditions;

import app.inject.ComponentImpl;
import app.repository.init.RepositoryHolder;
import app.result.Callbacks;
import app.result.Listener;
import app.routing.sync.RouteRepository;
import app.routing.sync.RouteService2;
import app.routing.transit.RouteBase;
import app.session.Session;

import javax.inject.Inject;

/**
 * Provides the route modules.
 */
public class RoutesProvider {

    @Inject
    public RouteService2 routeModule;
    @Inject
    public RouteRepository routeRepositoryModule;

    @Inject
    public RoutesProvider() {
        ComponentImpl impl = (ComponentImpl) Session.handler;
        routeModule = impl.accountProvider.get();
        routeRepositoryModule = impl.tokenProvider.get();
        if(routeModule == null || routeRepositoryModule == null) throw new IllegalStateException(RepositoryHolder.class.getSimpleName() + " has not been initialized");
    }

    /**
     * Request the active route for a user.
     *
     * @param resultCallback Result callback with a listener for the active route.
     */
    public void requestActiveRoute(Listener<RouteBase> resultCallback) {
        Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
        // Hands the route service's future, the listener and a failure message to
        // Callbacks.addListenerUnknown; a null listener is rejected first with
        // NullPointerException.
        Callbacks.addListenerUnknown(routeModule.getRouteFuture(), resultCallback,
                "Getting active route failed");
    }

}
