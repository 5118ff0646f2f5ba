/*
 * Completion listener for a single-entity operation. On success it sets the synced flag on the
 * returned entity and completes the future with it. On failure it fails the future with the
 * result's exception, or a generic one if there is none.
 */
package places.category;

import app.entity.model.Entity;
import app.result.Listener;
import app.result.Result;

import com.google.common.util.concurrent.SettableFuture;

public final class SingleItemCallback implements Listener {
    public final SettableFuture future;
    public final boolean flag;

    public SingleItemCallback(boolean flag, SettableFuture future) {
        this.flag = flag;
        this.future = future;
    }

    @Override
    public void onFinish(Result result) {
        if (result.status == Result.Status.SUCCESS) {
            Entity entity = (Entity) result.data;
            // Null data skips the flag, and the future then completes with null.
            if (entity != null) {
                entity.synced = flag;
            }

            future.set(entity);
        } else {
            future.setException(result.exception != null ? result.exception : new Exception("Unknown error"));
        }

    }
}
