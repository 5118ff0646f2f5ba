/*
 * Completion listener that sets the synced flag on entities and passes the store's outcome to a
 * future. On success each entity in the list given at construction gets the flag, and the future
 * receives the result data. On failure the flag is still applied when the error codes report a
 * partial local storage failure, but to the entities in the result data, and the future then
 * fails.
 */
package places.category;

import app.result.ErrorCode2;
import app.entity.model.Entity;
import app.result.Listener;
import app.result.Result;

import com.google.common.util.concurrent.SettableFuture;

import java.util.Iterator;
import java.util.List;

public final class ListFlagCallback implements Listener {
    public final SettableFuture future;

    public final List items;
    public final boolean flag;
    public ListFlagCallback(List items, boolean flag, SettableFuture future) {
        this.items = items;
        this.flag = flag;
        this.future = future;
    }

    @Override
    public void onFinish(Result result) {
        if (result.status == Result.Status.SUCCESS) {
            // A null construction list skips flagging but still completes the future.
            if (items != null) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Entity entity = (Entity) iterator.next();
                    entity.synced = flag;
                }
            }
            future.set(result.data);
        } else {
            List items = (List) result.data;
            // All three must hold: an exception, non-null data and the partial-failure code;
            // otherwise no entity is touched.
            if (result.exception != null && items != null && result.exception.errorCodes.containsCode(ErrorCode2.LOCAL_STORAGE_OPERATION_PARTIALLY_FAILED)) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Entity entity = (Entity) iterator.next();
                    entity.synced = flag;

                }
            }
            // When the result carries no exception a generic one is used, so a failed operation
            // never completes the future normally.
            future.setException(result.exception != null ? result.exception : new Exception("Unknown error"));

        }

    }
}
