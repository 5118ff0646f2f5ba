/*
 * Singleton that, when constructed, takes the FavoritesApi from the sessionProvider of the
 * ComponentImpl in Session.handler and throws IllegalStateException if that provider yields null,
 * naming RepositoryHolder as uninitialized.
 */
package com.here.automotive.sdk.mobile.providers;

import app.inject.ComponentImpl;
import app.repository.init.RepositoryHolder;
import app.routing.sync.FavoritesApi;
import app.session.Session;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the places module.
 */
@Singleton
public class PlacesProvider {

    @Inject
    public FavoritesApi placesModule;

    @Inject
    public PlacesProvider() {
        placesModule = ((ComponentImpl) Session.handler).sessionProvider.get();
        if(placesModule == null) throw new IllegalStateException(RepositoryHolder.class.getSimpleName() + " has not been initialized");
    }
}
