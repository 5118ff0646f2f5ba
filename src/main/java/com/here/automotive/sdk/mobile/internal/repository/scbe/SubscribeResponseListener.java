/*
 * Reports the outcome of a subscription request to a Listener and records that outcome on the
 * connector, for SubscribeCallback to read on its next call.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.ScbeObject;
import com.here.scbedroid.datamodel.notificationSubscriber;

import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import scbe.client.ObjectResult;
import scbe.client.Response;

/**
 * Handles the subscription response under the connector's lock, so its state changes are ordered
 * against the checks in SubscribeCallback.
 */
public class SubscribeResponseListener implements ScbeService.ResponseListener {

    public final ScbeRepositoryConnector outer;
    public final Listener resultCallback;

    public SubscribeResponseListener(ScbeRepositoryConnector connector, Listener resultCallback) {
        this.outer = connector;
        this.resultCallback = resultCallback;
    }

    public <T extends ScbeObject> void onResponse(ObjectResult<T> response) {
        ScbeRepositoryConnector connector = this.outer;
        Listener callback = this.resultCallback;
        synchronized (connector) {
            // Only a non-null response with status Completed counts as success; the returned
            // object replaces the locally built subscriber and subscribed becomes true.
            if (response != null && response.status == Response.Status2.Completed) {
                connector.notificationSubscriber = (notificationSubscriber) response.object;
                connector.subscribed = true;
                Result success = new Result(Result.Status.SUCCESS);
                callback.onFinish(success);
            } else {
                // Clearing the subscriber lets the next SubscribeCallback send a fresh request;
                // subscribed is left as it was.
                connector.notificationSubscriber = null;
                // A null response gives the reason text "unknown".
                String reason = response != null ? response.message : "unknown";
                ApiException error = new ApiException(ErrorCode2.LOCAL_STORAGE_OPERATION_FAILED, "SCBE subscription failed, reason:" + reason);
                Result failure = new Result(error);
                callback.onFinish(failure);
            }

        }
    }
}
