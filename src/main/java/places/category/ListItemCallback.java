/*
 * Completion listener that sets the synced flag on entities and passes the store's outcome to a
 * future. Unlike ListFlagCallback, it holds no list of its own and takes the entities from the
 * result data in both outcomes. Success flags them and completes the future with that same list.
 * Failure flags them only on a partial local storage failure, then fails the future.
 */
package places.category;

import app.entity.model.Entity;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;

import com.google.common.util.concurrent.SettableFuture;

import java.util.Iterator;
import java.util.List;

public final class ListItemCallback implements Listener {

    public final SettableFuture future;
    public final boolean flag;

    public ListItemCallback(boolean flag, SettableFuture future) {
        this.flag = flag;
        this.future = future;
    }


    @Override
    public void onFinish(Result result) {
        // Read before the status check because both branches work on this list.
        List items = (List) result.data;
        if (result.status == Result.Status.SUCCESS) {
            if (items != null) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Entity entity = (Entity) iterator.next();
                    entity.synced = flag;
                }
            }
            // The future gets the list just flagged, or null if the data was null.
            future.set(items);
        } else {
            // No entity is flagged unless there is an exception, the data is non-null and the
            // error codes include the partial-failure code.
            if (result.exception != null && items != null && result.exception.errorCodes.containsCode(ErrorCode2.LOCAL_STORAGE_OPERATION_PARTIALLY_FAILED)) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    Entity entity = (Entity) iterator.next();
                    entity.synced = flag;

                }
            }
            // A generic exception stands in when the result has none, so failure always reaches
            // the future as an exception.
            future.setException(result.exception != null ? result.exception : new Exception("Unknown error"));
        }

    }
}
