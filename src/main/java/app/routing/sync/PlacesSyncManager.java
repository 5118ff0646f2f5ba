/*
 * Runs repository synchronization for place entities and tracks in-flight sync futures, so that
 * start and finish events bracket a run of overlapping syncs. A caller registers its future with
 * addPendingSync and then passes that same future to startSync. startSync begins the data-store
 * sync, chains RepositorySyncFunction, removes the future from the pending list when the sync
 * completes and completes the future from the outcome. Every access to the list holds the
 * manager's monitor, including the completion callback. Events are posted only when a listener was
 * supplied.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import app.result.FutureListener;
import app.events.EventBus;
import app.events.EventType;
import app.repository.init.SyncResult;
import places.category.RepositorySyncFunction;
import app.entity.model.PlaceEntity;
import app.geo.future.BooleanFutureCallback;
import app.geo.future.FutureSetter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

/**
 * Synchronizes the places repository and keeps track of the pending syncs.
 */
@Singleton
public class PlacesSyncManager {

    public static final int DEFAULT_VALUE;

    /**
     * Kept in registration order, and getLatestSync returns the last entry. The list going from
     * empty to non-empty, or back to empty, is what triggers the started and finished events.
     */
    public final List<ListenableFuture<SyncResult>> pendingSyncs = new ArrayList<>();

    public final Repository repository;
    public final SyncListener listener;

    static {
        DEFAULT_VALUE = 0;
    }

    public PlacesSyncManager(Repository repository, SyncListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    /**
     * The started event fires only on the change from empty to non-empty; adding the same future
     * twice stores it twice, and each copy then needs its own removal.
     */
    public final synchronized void addPendingSync(ListenableFuture<SyncResult> future) {
        // The first pending sync announces the start of syncing
        if (pendingSyncs.isEmpty() && listener != null) {
            EventBus.INSTANCE.post(EventType.PLACES_SYNC_STARTED);
        }
        pendingSyncs.add(future);
    }

    public final synchronized ListenableFuture<SyncResult> startSync(final SettableFuture<SyncResult> future) {
        /**
         * Synchronize places repository
         */
        SettableFuture syncFuture = SettableFuture.create();
        // FutureListener passes the data store's callback into syncFuture, and
        // RepositorySyncFunction then turns that into a SyncResult.
        repository.getDataStore().synchronize(PlaceEntity.class, new FutureListener(syncFuture));
        ListenableFuture<SyncResult> sync = Futures.transformAsync(syncFuture,
                new RepositorySyncFunction(repository), directExecutor());

        Futures.addCallback(sync, new BooleanFutureCallback<SyncResult>() {
            @Override
            public void onResult(boolean value) {
                synchronized (PlacesSyncManager.this) {
                    // This removes one occurrence of the caller's future, not sync. The lock is
                    // taken again because the callback runs on whatever thread completes sync.
                    pendingSyncs.remove(future);
                    if (pendingSyncs.isEmpty() && listener != null) {
                        EventBus.INSTANCE.post(EventType.PLACES_SYNC_FINISHED);
                    }
                }
            }
        }, directExecutor());

        // FutureSetter is given the caller's future, and that same future is what the caller gets
        // back.
        Futures.addCallback(sync, new FutureSetter(future), directExecutor());

        return future;
    }

    /**
     * Returns null when nothing is pending; otherwise it returns the most recently added future.
     */
    public final synchronized ListenableFuture<SyncResult> getLatestSync() {
        return pendingSyncs.isEmpty() ? null : pendingSyncs.get(pendingSyncs.size() - 1);
    }

    public interface SyncListener {
    }
}
