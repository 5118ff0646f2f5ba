/*
 * Registers a list of objects through the sync client in local scope, passes the MultiListResult
 * to the listener and returns it.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;

import java.util.List;
import java.util.concurrent.Callable;

public class RegisterListTask implements Callable {
    public final ScbeService service;
    public final List objects;
    public final ScbeService.MultiResponseListener listener;

    public RegisterListTask(ScbeService service, List objects, ScbeService.MultiResponseListener listener) {
        this.service = service;
        this.objects = objects;
        this.listener = listener;
    }

    @Override
    public Object call() {
        MultiListResult<?> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            result = client.registerList(objects, ScbeSyncClient.StorageScope.LocalScope);
        }
        // The listener receives null when the service has no client; an exception it throws is
        // logged and the result is still returned.
        if (listener != null) {
            try {
                listener.onMultiResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "register::ResponseMCListener::onResponse", e);
            }
        }
        return result;
    }
}
