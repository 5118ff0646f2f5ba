/*
 * Once connector initialisation succeeds, makes sure the device is subscribed for notifications
 * with the given registration id. Under the connector's lock it picks one of three states: no
 * subscriber yet starts a request, a confirmed subscriber reports success, and a subscriber still
 * waiting for its response reports pending.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.notificationSubscriber;

import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import scbe.client.ScbeSyncClient;
import scbe.client.SubscribeTask;

import java.util.concurrent.FutureTask;

public class SubscribeCallback extends ScbeRepositoryConnector.InitCallback {

    public final ScbeRepositoryConnector outer;
    public final String registrationId;
    public final Listener resultCallback;

    public SubscribeCallback(ScbeRepositoryConnector connector, Listener initCallback, String registrationId, Listener resultCallback) {
        connector.super(initCallback);
        this.outer = connector;
        this.registrationId = registrationId;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(Object result) {
        ScbeRepositoryConnector connector = this.outer;
        String channelUri = this.registrationId;
        Listener callback = this.resultCallback;
        synchronized (connector) {
            if (connector.notificationSubscriber == null) {
                ScbeSyncClient client = connector.scbeService.client;
                // Without a client the subscriber is created with a null user id.
                String userId = client != null ? client.userId : null;
                notificationSubscriber subscriber = new notificationSubscriber("com.example.companion.android", userId);
                // Storing the subscriber before the request is sent marks it pending, so a second
                // call in the meantime reports pending instead of sending a duplicate request.
                connector.notificationSubscriber = subscriber;
                subscriber.channelUri = channelUri;
                ScbeService service = connector.scbeService;
                SubscribeResponseListener responseListener = new SubscribeResponseListener(this.outer, this.resultCallback);

                // The request runs on the service's executor and its outcome arrives later in
                // SubscribeResponseListener, so nothing is reported here.
                FutureTask task = new FutureTask<>(new SubscribeTask(service, subscriber, responseListener));
                service.executor.execute(task);
            } else if (connector.subscribed) {
                Result success = new Result(Result.Status.SUCCESS);
                callback.onFinish(success);
            } else {
                // Pending is reported as a failure with code UNKNOWN; SubscribeResponseListener
                // later clears or confirms the subscriber.
                ApiException pending = new ApiException(ErrorCode2.UNKNOWN, "Subscription pending");
                Result failure = new Result(pending);
                callback.onFinish(failure);
            }

        }
    }
}
