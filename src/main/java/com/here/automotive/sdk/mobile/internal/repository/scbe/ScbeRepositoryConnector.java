/*
 * Holds the state of one connection to the SCBE sync service and the callbacks that wait on it.
 * The constructor fixes the target environment; ScbeServiceConnection fills in the service,
 * repository and connection future under this object's lock and clears them on disconnect.
 * afterInit lets callbacks such as InitCallback subclasses run once that future completes, and
 * setToken pushes the user id and token into the service's client. The other classes in this
 * package lock on this object when they change its fields.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe;

import android.content.Context;
import android.content.ServiceConnection;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.notificationSubscriber;

import app.config.TokenPair;
import places.category.PlaceRepository;
import places.category.Storable;
import app.geo.future.NullFunction;
import app.result.ApiException;
import app.result.Environment;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import scbe.client.ScbeSyncClient;

import java.util.concurrent.Executor;

public class ScbeRepositoryConnector implements Storable {
    public final Context appContext;
    public final TokenPair authToken;
    public final ScbeSyncClient.Environment scbeEnvironment;
    public final String scbeCustomUrl;

    /**
     * Completed with the repository when the service connects; while it is null, afterInit fails
     * immediately.
     */
    public SettableFuture<PlaceRepository> connectionFuture;

    public ScbeRepository scbeRepository;
    /**
     * True only after a subscription request completed; together with notificationSubscriber it
     * tells SubscribeCallback whether to subscribe, report success or report pending.
     */
    public boolean subscribed;

    public ScbeService scbeService;

    public notificationSubscriber notificationSubscriber;

    public ServiceConnection serviceConnection;

    public ScbeRepositoryConnector(Context appContext, TokenPair token, Environment env) {
        Preconditions.checkNotNull(appContext, "appContext must not be null");
        Preconditions.checkNotNull(token, "token must not be null");
        Preconditions.checkNotNull(env, "Environment must not be null");

        this.appContext = appContext;
        this.authToken = token;
        String message = "SCBE repositoryConnector: env:" + env;
        String customUrl = "";
        ScbeSyncClient.Environment environment;
        // cases are the declaration positions of the app's Environment constants
        switch (env.ordinal()) {
            // Ordinals 1 and 2 pick fixed environments, 4 to 6 use the configurable one with its
            // own URL, and anything else, such as 0 or 3, falls back to staging.
            case 1:
                environment = ScbeSyncClient.Environment.ExternalProductionEnvironment;
                break;
            case 2:
                environment = ScbeSyncClient.Environment.QAEnvironment;
                break;
            case 4:
                environment = ScbeSyncClient.Environment.ConfigurableEnvironment;
                customUrl = "https://sync-sit.api.example/sync/v20/";
                break;
            case 5:
                environment = ScbeSyncClient.Environment.ConfigurableEnvironment;
                customUrl = "https://sync-cc.api.example/sync/v20/";
                break;
            case 6:
                environment = ScbeSyncClient.Environment.ConfigurableEnvironment;
                customUrl = "https://sync-sit.api.example/sync/v20/";
                break;
            default:
                environment = ScbeSyncClient.Environment.ExternalStagingEnvironment;
        }

        this.scbeEnvironment = environment;
        this.scbeCustomUrl = customUrl;
        message = "SCBE repositoryConnector: this.scbeEnvironment:" + this.scbeEnvironment;
    }

    /**
     * With a connection future present, callback fires when that future completes, on success or
     * failure, running on the completing thread or at once if it is already done; with none, it
     * fails immediately with SDK_INIT_FAILED.
     */
    public final void afterInit(FutureCallback<Void> callback) {
        Executor executor = MoreExecutors.directExecutor();
        synchronized (this) {
            if (this.connectionFuture != null) {
                Futures.addCallback(
                    Futures.transform(this.connectionFuture, new NullFunction(), executor),
                    callback,
                    executor
                );
                return;
            }

            ApiException result = new ApiException(ErrorCode2.SDK_INIT_FAILED, "Connection to SCBE repository not established");
            ListenableFuture<Void> failedFuture = Futures.immediateFailedFuture(result);
            Futures.addCallback(failedFuture, callback, executor);
        }

    }

    public final synchronized void setToken(TokenPair pair) {
        ScbeService service = this.scbeService;
        if (service != null) {
            String userId = pair.first;
            ScbeSyncClient client = service.client;
            if (client != null) {
                // A null user id is stored as an empty string, so a pair with a null first value
                // against a client whose userId is already empty changes nothing.
                if (userId == null) {
                    userId = "";
                }
                String currentUserId = client.userId;
                // The id is written only when it differs, and then to the client, its remote store
                // and its local store together so all three agree.
                if (currentUserId == null || !currentUserId.equals(userId)) {
                    client.userId = userId;
                    client.remoteStore.userId = userId;
                    client.localStore.creatorId = userId;
                }
            }
            String token = pair.second;
            ScbeSyncClient tokenClient = this.scbeService.client;
            if (tokenClient != null) {
                String currentToken = tokenClient.remoteStore.token;
                // The token is set only on change; a null token against a stored non-null one is
                // still applied.
                if (currentToken == null || !currentToken.equals(token)) {
                    tokenClient.remoteStore.setToken(token);
                }
            }
        }

    }

    /**
     * Base for callbacks passed to afterInit: subclasses supply onSuccess, while any
     * initialisation failure reaches callback as a fixed SDK_INIT_FAILED error, whatever the
     * throwable.
     */
    public abstract class InitCallback<T> implements FutureCallback<Void> {

        public final Listener<T> callback;

        public InitCallback(Listener<T> callback) {
            this.callback = callback;
        }

        @Override
        public final void onFailure(Throwable throwable) {
            ApiException result = new ApiException(ErrorCode2.SDK_INIT_FAILED, "Failed to init sdk");
            Result<T> failure = new Result<>(result);

            this.callback.onFinish(failure);
        }

    }

}
