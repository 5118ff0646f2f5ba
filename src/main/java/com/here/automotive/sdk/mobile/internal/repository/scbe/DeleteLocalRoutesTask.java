/*
 * Callable that asks the repository's shared sync client to delete myCarRoute objects in the local
 * storage scope and returns whatever that delete call returns, unchanged.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCarRoute;

import scbe.client.ScbeSyncClient;

import java.util.concurrent.Callable;

public class DeleteLocalRoutesTask implements Callable {
    public final ScbeRepository repository;

    public DeleteLocalRoutesTask(ScbeRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object call() {
        return repository.scbeClient.delete(myCarRoute.class, ScbeSyncClient.StorageScope.LocalScope);
    }
}
