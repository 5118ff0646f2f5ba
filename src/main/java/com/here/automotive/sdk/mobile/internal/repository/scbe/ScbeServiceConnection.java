/*
 * Binds the connector to the SCBE service: on connect it stores the service, sets the client's
 * environment and token, builds the ScbeRepository and completes the connection future; on
 * disconnect it resets all connection state so later calls start from scratch.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.here.scbedroid.ScbeService;

import app.config.TokenPair;
import scbe.client.ScbeSyncClient;
import scbe.client.WeakReferenceBinder;
import app.sync.store.SessionInfo;

public class ScbeServiceConnection implements ServiceConnection {

    public final ScbeRepositoryConnector outer;

    public ScbeServiceConnection(ScbeRepositoryConnector connector) {
        this.outer = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ScbeService serviceImpl = (ScbeService) ((WeakReferenceBinder) binder).ref.get();
        TokenPair authToken = this.outer.authToken;
        synchronized (this.outer) {
            this.outer.scbeService = serviceImpl;
            ScbeSyncClient.Environment environment = this.outer.scbeEnvironment;
            ScbeSyncClient.Environment configurable = ScbeSyncClient.Environment.ConfigurableEnvironment;
            // The configurable environment needs a non-empty custom URL, which is copied into
            // SessionInfo.token before the environment is switched.
            if (environment == configurable) {
                String customUrl = this.outer.scbeCustomUrl;
                if (serviceImpl.client != null) {
                    if (customUrl == null || customUrl.isEmpty()) {
                        throw new UnsupportedOperationException("Configurable Url cannot be null or empty");
                    }
                    SessionInfo.token = customUrl;
                    serviceImpl.client.setEnvironment(configurable);
                }

                ScbeSyncClient client = this.outer.scbeService.client;
                if (client != null) {
                    client.setEnvironment(configurable);
                }
            } else {
                ScbeSyncClient client = serviceImpl.client;
                if (client != null) {
                    client.setEnvironment(environment);
                }
            }

            // setToken synchronizes on the same connector, which this thread already holds, so the
            // reentrant call does not block.
            this.outer.setToken(authToken);
            ScbeRepository repository = new ScbeRepository(serviceImpl, this.outer.scbeService.client);
            this.outer.scbeRepository = repository;
            // Completing the future runs callbacks added through afterInit on this thread, still
            // inside the connector's lock.
            this.outer.connectionFuture.set(repository);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this.outer) {
            this.outer.subscribed = false;
            this.outer.serviceConnection = null;
            this.outer.scbeService = null;
            this.outer.scbeRepository = null;
            this.outer.notificationSubscriber = null;
            // With connectionFuture null, afterInit fails at once, and with notificationSubscriber
            // null the next SubscribeCallback sends a new request.
            this.outer.connectionFuture = null;
        }
    }
}
