/*
 * Async chain step that, once the previous stage finishes, starts a places sync and hands back the
 * future that the sync will complete.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.repository.init.SyncResult;

public final class CompleteFutureFunction implements AsyncFunction<Void, SyncResult> {
    public final PlacesSyncManager helper;
    public final SettableFuture future;

    public CompleteFutureFunction(PlacesSyncManager placesSyncManager, SettableFuture<SyncResult> create) {
        this.helper = placesSyncManager;
        this.future = create;
    }

    @Override
    public final ListenableFuture<SyncResult> apply(Void v) {
        PlacesSyncManager syncManager = this.helper;
        SettableFuture create = this.future;
        // The manager gets the same future that is returned, so later stages wait until startSync
        // completes it.
        syncManager.startSync((SettableFuture<SyncResult>) create);
        return create;
    }
}
