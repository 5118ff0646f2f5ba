/*
 * Stores a notification subscriber locally, then updates it remotely, registering it remotely
 * instead when that update fails. The subscriber is mutated in place, and the final remote result
 * goes to the listener.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.notificationSubscriber;

import java.util.concurrent.Callable;

public class SubscribeTask implements Callable {

    public final ScbeService service;
    public final notificationSubscriber subscriber;
    public final ScbeService.ResponseListener listener;

    public SubscribeTask(ScbeService service, notificationSubscriber subscriber, ScbeService.ResponseListener listener) {
        this.service = service;
        this.subscriber = subscriber;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ObjectResult<notificationSubscriber> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            final notificationSubscriber object = subscriber;
            // The id is the user id and channel name joined by a comma, for example u1 and news
            // give u1,news; a null subscriber fails here with NullPointerException.
            object.id = object.userId + "," + object.channelName;
            ObjectResult<notificationSubscriber> existing = client.retrieveById(notificationSubscriber.class, object.id, ScbeSyncClient.StorageScope.LocalScope);
            // An existing local entry lends its localId and clientId so the update refers to that
            // record; otherwise the subscriber is registered locally.
            if (existing.status == Response.Status2.Completed) {
                object.localId = existing.object.localId;
                object.clientId = existing.object.clientId;
                client.update(object, ScbeSyncClient.StorageScope.LocalScope);
            } else {
                client.register(object, ScbeSyncClient.StorageScope.LocalScope);
            }
            String channelName = object.channelName;
            // userId and channelName are cleared before the remote update; channelName is saved
            // first for the fallback.
            object.userId = null;
            object.channelName = null;

            result = client.update(object, ScbeSyncClient.StorageScope.RemoteScope);
            if (result.status != Response.Status2.Completed) {
                // revert temporary changes
                object.id = null;
                object.userId = client.userId;
                object.channelName = channelName;
                // and register remotely
                result = client.register(object, ScbeSyncClient.StorageScope.RemoteScope);
            }
        }
        if (listener != null) {
            try {
                listener.onResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "subscribeToNotifications::ResponseTListener::onResponse", e);
            }
        }
        return result;
    }
}
