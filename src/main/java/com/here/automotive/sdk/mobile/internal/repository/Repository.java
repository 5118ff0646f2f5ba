/*
 * Gives callers one shared entry point to a PlaceRepository that must be assigned to dataStore
 * before any fetch. Each fetch creates a SettableFuture, asks the store for every stored entity of
 * one class and returns the future at once; the ListItemCallback handed to the store is what
 * completes it.
 */
package com.here.automotive.sdk.mobile.internal.repository;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.entity.model.PlaceEntity;
import app.entity.model.RouteEntity;
import places.category.ListItemCallback;
import places.category.PlaceRepository;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Repository {

    public PlaceRepository dataStore;

    @Inject
    public Repository() {
    }

    public final PlaceRepository getDataStore() {
        // Throws NullPointerException with this message while dataStore is still unset, so both
        // fetch methods fail the same way before assignment.
        Preconditions.checkNotNull(dataStore, "Repository has to be initialized first");
        return dataStore;
    }

    public ListenableFuture<List<PlaceEntity>> fetchEntries() {
        SettableFuture<List<PlaceEntity>> resultFuture = SettableFuture.create();
        getDataStore().retrieveAll(PlaceEntity.class, new ListItemCallback(true, resultFuture));
        return resultFuture;
    }

    public ListenableFuture<List<RouteEntity>> fetchSummaries() {
        SettableFuture<List<RouteEntity>> resultFuture = SettableFuture.create();
        getDataStore().retrieveAll(RouteEntity.class, new ListItemCallback(true, resultFuture));
        return resultFuture;
    }

}
