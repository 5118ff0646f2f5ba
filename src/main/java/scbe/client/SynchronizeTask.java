/*
 * Runs client.sync for one class, hands the ObjectListResult to a single-response listener and
 * returns it.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;

import java.util.concurrent.Callable;

public class SynchronizeTask implements Callable {

    public final ScbeService service;
    public final Class objectClass;
    public final ScbeService.SingleResponseListener listener;

    public SynchronizeTask(ScbeService service, Class<?> objectClass, ScbeService.SingleResponseListener listener) {
        this.service = service;
        this.objectClass = objectClass;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ObjectListResult<?> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            // sync gets the class as given; with no client the listener receives null, and
            // listener exceptions are only logged.
            result = client.sync(objectClass);
        }
        if (listener != null) {
            try {
                listener.onSingleResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "synchronize::ResponseSyncListener::onResponse", e);
            }
        }
        return result;
    }
}
