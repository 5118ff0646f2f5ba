/*
 * Completes a places sync. When changes are forced, reported or unknown, it marks syncStarted,
 * starts reloading places, posts an updated event and resolves with the same result once the
 * reload finishes. Otherwise it clears syncStarted and returns the result at once.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.events.EventBus;
import app.events.EventType;
import app.repository.init.SyncResult;
import app.entity.model.PlaceEntity;
import app.geo.future.ConstantAsyncFunction;

import java.util.List;

public final class SyncFinishedFunction implements AsyncFunction<SyncResult, SyncResult> {
    public final FavoritesManager owner;
    public final boolean forced;
    public final boolean silent;

    public SyncFinishedFunction(FavoritesManager owner, boolean forced, boolean silent) {
        this.owner = owner;
        this.forced = forced;
        this.silent = silent;
    }

    @Override
    public ListenableFuture<SyncResult> apply(SyncResult result) {
        // A null result is treated like a result with changes, so the reload still happens.
        if (forced || result == null || result.hasChanges()) {
            owner.syncStarted.set(true);
            ListenableFuture<Void> reloadTask = owner.loadPlaces();
            /**
             * Event is posted without waiting for reloadTask.
             */
            if (silent) {
                EventBus.INSTANCE.post(EventType.PLACES_UPDATED_SILENTLY);
            } else {
                EventBus.INSTANCE.post(EventType.PLACES_UPDATED);
            }
            // ConstantAsyncFunction yields the original result after reloadTask, so if the reload
            // fails this future fails too.
            return Futures.transformAsync(reloadTask, new ConstantAsyncFunction(result), directExecutor());
        } else {
            owner.syncStarted.set(false);
            return Futures.immediateFuture(result);
        }
    }
}
