/*
 * Callable that asks the repository's shared sync client to delete myCarPlace objects in the local
 * storage scope and returns whatever that delete call returns, unchanged.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarPlace;

import scbe.client.ScbeSyncClient;

import java.util.concurrent.Callable;

public class DeleteLocalPlacesTask implements Callable {
    public final ScbeRepository repository;

    public DeleteLocalPlacesTask(ScbeRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object call() {
        return repository.scbeClient.delete(myCarPlace.class, ScbeSyncClient.StorageScope.LocalScope);
    }
}
