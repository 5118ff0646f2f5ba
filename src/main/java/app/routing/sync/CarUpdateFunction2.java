/*
 * Writes a list of places back through the FavoritesManager's repository with the data store's
 * updateAll. It returns a Void future that completes once the store reports back through
 * FutureListener.
 */
package app.routing.sync;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import app.entity.model.PlaceEntity;
import app.geo.future.NullFunction;
import app.repository.init.SyncResult;
import app.result.FutureListener;

import java.util.List;
import java.util.Objects;

public class CarUpdateFunction2 implements AsyncFunction<List<PlaceEntity>, Void> {

    public final FavoritesManager owner;

    public CarUpdateFunction2(FavoritesManager owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Void> apply(List<PlaceEntity> input) {
        Repository repository = owner.repository;
        Objects.requireNonNull(repository);
        // A null list throws NullPointerException at once, before the store is touched. An empty
        // list is still handed to updateAll.
        Preconditions.checkNotNull(input, "Places must not be null");
        SettableFuture<SyncResult> updateFuture = SettableFuture.create();
        repository.getDataStore().updateAll(input, new FutureListener(updateFuture));
        // NullFunction discards the SyncResult, so callers learn only completion or failure. A
        // failed update passes through transform unchanged.
        return Futures.transform(updateFuture, new NullFunction(), MoreExecutors.directExecutor());
    }
}
