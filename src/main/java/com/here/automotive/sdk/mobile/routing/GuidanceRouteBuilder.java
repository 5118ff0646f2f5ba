/*
 * Builds a RouteRecalculator once, at construction, through the session ComponentImpl's
 * modules.provideRouteProvider, feeding it the accountProvider's service, a new RoutingEngine, the
 * userProvider's store and a new AddressUtils. A null result makes Dagger's checkNotNull throw
 * NullPointerException with the given message, so routeBuilder is never null after construction.
 */
package com.here.automotive.sdk.mobile.routing;

import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.inject.ComponentImpl;
import app.routing.sync.RouteRecalculator;
import app.routing.sync.RoutingEngineFactory;
import app.session.Session;

import dagger.internal.Preconditions;

import javax.inject.Inject;

public class GuidanceRouteBuilder {

    public final RouteRecalculator routeBuilder;

    @Inject
    public GuidanceRouteBuilder() {
        ComponentImpl impl = (ComponentImpl) Session.handler;
        RoutingEngineFactory engineFactory = RoutingEngineFactory.INSTANCE;
        this.routeBuilder = Preconditions.checkNotNull(impl.modules.provideRouteProvider(
                impl.accountProvider.get(),
                new RoutingEngine(),
                impl.userProvider.get(),
                new AddressUtils()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
