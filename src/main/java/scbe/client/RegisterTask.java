/*
 * Registers one object through the sync client, reporting the ObjectResult to a listener and
 * returning it.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.ScbeObject;
import com.here.scbedroid.datamodel.accessKey;

import java.util.concurrent.Callable;

public class RegisterTask implements Callable {

    public final ScbeService service;
    public final ScbeObject object;
    public final ScbeService.ResponseListener listener;

    public RegisterTask(ScbeService service, ScbeObject object, ScbeService.ResponseListener listener) {
        this.service = service;
        this.object = object;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ObjectResult<?> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            // An accessKey is registered remotely first; other objects skip this and leave result
            // null.
            if (object instanceof accessKey) {
                result = client.register(object, ScbeSyncClient.StorageScope.RemoteScope);
            }
            // Local registration follows only when no remote step ran or it completed, so a failed
            // remote accessKey registration is reported as is and nothing is stored locally.
            if (result == null || result.status == Response.Status2.Completed) {
                result = service.client.register(object, ScbeSyncClient.StorageScope.LocalScope);
            }
        }
        // With no client the listener receives null.
        if (listener != null) {
            try {
                listener.onResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "register::ResponseTListener::onResponse", e);
            }
        }
        return result;
    }
}
