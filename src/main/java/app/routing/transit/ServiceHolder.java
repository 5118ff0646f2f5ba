/*
 * Obtains a RouteService at construction from the session's dependency component. It passes in the
 * values of the account and user providers and a new AddressUtils.
 */
package app.routing.transit;

import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.inject.ComponentImpl;
import app.routing.sync.RouteService;
import app.session.Session;

import dagger.internal.Preconditions;

public class ServiceHolder {
    public RouteService service;

    public ServiceHolder() {
        ComponentImpl component = (ComponentImpl) Session.handler;
        RouteService routeService = component.modules.provideWaypointProvider(
                component.accountProvider.get(), component.userProvider.get(),
                new AddressUtils());
        // A null service throws NullPointerException here; Session.handler must already be a
        // ComponentImpl.
        this.service = Preconditions.checkNotNull(
                routeService, "Cannot return null from a non-@Nullable @Provides method");
    }
}
