/*
 * Binds one Route2 to the session's RouteService2 and offers callback-style operations on it. Each
 * method checks its arguments and asks the service for a result for this route. It then passes
 * that result, the listener and a failure message to a Callbacks helper.
 */
package com.here.automotive.sdk.mobile.internal.module;

import com.google.common.base.Preconditions;
import com.here.android.mpa.routing.Route;

import app.session.Session;
import app.inject.ComponentImpl;
import app.entity.model.Route2;
import app.routing.sync.RouteService2;
import app.result.Callbacks;
import app.result.Listener;
import app.sender.model.ConnectionStatus;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;

import java.util.List;

import javax.inject.Inject;

public class RouteEditor implements RouteTag {
    /**
     * Read when the object is constructed, so Session.handler must already hold a ComponentImpl.
     * Any other type makes the cast throw ClassCastException, and null makes the field access
     * throw NullPointerException.
     */
    @Inject
    public RouteService2 routesModule = ((ComponentImpl) Session.handler).accountProvider.get();
    public final Route2 route;

    public RouteEditor(Route2 route) {
        // Checked before assignment, so route is never null after construction; it is final and
        // used by every call.
        Preconditions.checkNotNull(route, "route must not be null");
        this.route = route;
    }

    public void activate(final boolean isIgnorePendingLocationServiceRequests, final Listener<RouteBase> listener) {
        getClass().getSimpleName();
        Preconditions.checkNotNull(listener, "callback must not be null");
        Callbacks.addListenerUnknown(routesModule.activateRoute(route, isIgnorePendingLocationServiceRequests), listener, "Failed to activate route");
    }

    public void deactivate(final Listener<Void> listener) {
        Preconditions.checkNotNull(listener, "callback must not be null");
        Callbacks.addListenerUnknown(routesModule.deactivateRoute(route), listener, "Failed to deactivate route");
    }

    public void updateCarInRouteElements(final boolean isSharedOnAnalytics, final Listener<List<Route>> listener) {
        Preconditions.checkNotNull(listener, "callback must not be null");
        Callbacks.addListListener(routesModule.getRoutes(route, isSharedOnAnalytics), listener, "Failed to update car in route elements");
    }

    /**
     * i is forwarded to setSegmentStatus unchecked; status is checked before listener.
     */
    public void setWaypointStatus(final int i, final ConnectionStatus connectionStatus, final Listener<RouteBase> listener) {
        Preconditions.checkNotNull(connectionStatus, "status must not be null");
        Preconditions.checkNotNull(listener, "callback must not be null");
        Callbacks.addListenerUnknown(routesModule.setSegmentStatus(route, i, connectionStatus), listener, "Failed to set waypoint status");
    }
}
