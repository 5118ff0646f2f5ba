/*
 * Callable that asks the repository's shared sync client to delete myCar objects in the local
 * storage scope and returns whatever that delete call returns, unchanged.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel.myCar;

import scbe.client.ScbeSyncClient;

import java.util.concurrent.Callable;

public class DeleteLocalCarsTask implements Callable {
    public final ScbeRepository repository;

    public DeleteLocalCarsTask(ScbeRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object call() {
        return repository.scbeClient.delete(myCar.class, ScbeSyncClient.StorageScope.LocalScope);
    }
}
