/*
 * Completion listener for the bulk delete issued by DeduplicateFunction. It adds a deleted-entity
 * count to the owner's shared SyncResult counter, then completes the supplied future with null.
 */
package places.category;

import app.entity.model.PlaceEntity;
import app.repository.init.SyncResult;
import app.result.Listener;
import app.result.Result;

import com.google.common.util.concurrent.SettableFuture;

import java.util.List;

public class CountUpdateCallback implements Listener<List<PlaceEntity>> {
    public final DeduplicateFunction owner;
    public final List items;
    public final SettableFuture future;

    public CountUpdateCallback(DeduplicateFunction owner, List items, SettableFuture future) {
        this.owner = owner;
        this.items = items;
        this.future = future;
    }

    @Override
    public void onFinish(Result<List<PlaceEntity>> result) {
        // On success the whole list handed in at construction is counted.
        if (result.status == Result.Status.SUCCESS) {
            SyncResult counter = owner.counter;
            counter.setDeleted(counter.deleted + items.size());
        } else {
            List items = (List) result.data;
            if (items != null) {
                SyncResult counter = owner.counter;
                counter.setDeleted(counter.deleted + items.size());
            }
        }
        // Reached on both branches, so the waiting future completes normally even when the delete
        // failed.
        future.set(null);

    }
}
