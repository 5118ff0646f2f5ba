/*
 * Looks up one object by class and id through the sync client in local scope, passes the
 * ObjectResult to a response listener and returns it.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;

import java.util.concurrent.Callable;

public class RetrieveByIdTask implements Callable {

    public final ScbeService service;
    public final Class objectClass;
    public final String id;
    public final ScbeService.ResponseListener listener;

    public RetrieveByIdTask(ScbeService service, Class<?> objectClass, String id, ScbeService.ResponseListener listener) {
        this.service = service;
        this.objectClass = objectClass;
        this.id = id;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ObjectResult<?> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            result = client.retrieveById(objectClass, id, ScbeSyncClient.StorageScope.LocalScope);
        }
        // With no client the listener receives null; an exception from the listener is logged and
        // the result is still returned.
        if (listener != null) {
            try {
                listener.onResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "retrieveById::ResponseTListener::onResponse", e);
            }
        }
        return result;
    }
}
