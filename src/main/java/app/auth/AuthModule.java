/*
 * Holds the account-service setup for one session and runs requests only after the bound service
 * is ready. The constructor turns AuthInitParams into a realm-based AccountConfig.Environment and
 * a HAService.HAEnvironment. HAServiceConnection later reads those values, sets hereService, and
 * completes or fails initFuture. Each request wraps its work in an AuthCallback and passes through
 * addInitCallback; on success it starts a task on the service executor, whose ModelVisitor
 * completes a SettableFuture forwarded to the caller's Listener. initFuture, hereService and
 * session are shared with the callback classes.
 */
package app.auth;

import android.content.Context;

import app.account.AccountConfig;
import app.account.LoginTask;
import app.config.AuthListener;
import app.config.TokenPair;
import app.geo.future.NullFunction;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.Environment;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import places.util.MainThreadExecutor;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;
import com.here.hadroid.dataobject.LoginObjectTransport;

import java.util.concurrent.FutureTask;

public final class AuthModule implements AuthListener {

    /**
     * Last token pair from a login or refresh, written by LoginCallback and ReLoginCallback.
     */
    public TokenPair session;

    public Context context;

    /**
     * Set by HAServiceConnection on connect; request callbacks read its executor and access keys.
     */
    public HAService hereService;

    /**
     * Realm mapped in the constructor; HAServiceConnection uses its name as the account config
     * label.
     */
    public AccountConfig.Environment authType;

    public HAService.HAEnvironment environment;

    /**
     * Copied onto the service's access key id and secret when the service connects.
     */
    public String clientId;
    public String clientSecret;

    /**
     * When null, addInitCallback fails callbacks at once. HAServiceConnection sets, fails or
     * clears it, always while holding this object's monitor.
     */
    public SettableFuture<Void> initFuture;


    public AuthModule(Context context, AuthInitParams authInitParams) {

        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(authInitParams, "authInitParams must not be null");

        this.context = context;

        // Realm matching is exact and case-sensitive: "JAGUAR" gives Jaguar, but "jaguar", an
        // unknown value, null or empty all stay HERE.
        AccountConfig.Environment authType = AccountConfig.Environment.HERE;
        if (!Strings.isNullOrEmpty(authInitParams.realm)) {
            if (authInitParams.realm.equals("JAGUAR")) {
                authType = AccountConfig.Environment.Jaguar;
            }
            else if (authInitParams.realm.equals("LANDROVER")) {
                authType = AccountConfig.Environment.LandRover;
            }
            else if (authInitParams.realm.equals("TEST")) {
                authType = AccountConfig.Environment.Test;
            }
            else if (authInitParams.realm.equals("NONE")) {
                authType = AccountConfig.Environment.None;
            }
        }
        this.authType = authType;

        // Environments outside the three pairs below fall back to local host, and each Korea
        // variant maps like its base.
        this.environment = HAService.HAEnvironment.LocalHostEnvironment;
        if (authInitParams.environment == Environment.PRODUCTION ||
            authInitParams.environment == Environment.PRODUCTION_KOREA) {
            this.environment = HAService.HAEnvironment.ProductionEnvironment;
        }
        else if (authInitParams.environment == Environment.STAGING ||
            authInitParams.environment == Environment.STAGING_KOREA) {
            this.environment = HAService.HAEnvironment.StagingEnvironment;
        }
        else if (authInitParams.environment == Environment.QA ||
            authInitParams.environment == Environment.QA_KOREA) {
            this.environment = HAService.HAEnvironment.QAEnvironment;
        }

        this.clientId = authInitParams.clientId;
        this.clientSecret = authInitParams.clientSecret;
    }


    /**
     * Inner class, so each instance is tied to one AuthModule; subclasses in other files construct
     * it with authModule.super(...).
     */
    public abstract class AuthCallback<T> implements FutureCallback<Void> {

        public final Listener<T> resultCallback;


        public AuthCallback(Listener<T> resultCallback) {
            this.resultCallback = resultCallback;
        }


        public AuthModule getAuthModule() {
            return AuthModule.this;
        }


        /**
         * The throwable is ignored, so any initialisation failure, including a failed service
         * connection, reaches the listener as AUTH_NOT_INITIALIZED.
         */
        @Override
        public final void onFailure(Throwable throwable) {

            Result<T> result = new Result<T>(
                    new ApiException(ErrorCode2.AUTH_NOT_INITIALIZED,
                            "Authentication module not initialized"));

            resultCallback.onFinish(result);
        }

    }


    /**
     * Runs only after addInitCallback reports the module ready. The TokenPair or mapped error from
     * LoginCallback reaches resultCallback, and LoginCallback also stores the pair as session.
     */
    @Override
    public void login(String username, String password, Listener<TokenPair> resultCallback) {

        Preconditions.checkNotNull(username, "username must not be null");
        Preconditions.checkNotNull(password, "password must not be null");
        Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");

        FutureCallback<Void> initSignalCallback = new AuthCallback<TokenPair>(resultCallback) {
            @Override
            public void onSuccess(Void result) {

                SettableFuture settableFuture = SettableFuture.create();

                HAService service = hereService;
                LoginCallback loginCallback = new LoginCallback(this, settableFuture);

                LoginObjectTransport transport = new LoginObjectTransport();
                transport.setCredentials("password", username, password, service.accessKeyId, service.accessKeySecret);

                FutureTask task = new FutureTask<>(new LoginTask(service, transport, loginCallback));
                service.executor.execute(task);

                Callbacks.addListenerUnknown(settableFuture, resultCallback, "");
            }
        };

        addInitCallback(initSignalCallback);
    }

    /**
     * With an initFuture, the callback runs on the thread that completes it, or right away if it
     * is already done; with none, it fails on the main thread.
     */
    public final void addInitCallback(FutureCallback<Void> initSignalCallback)
    {
        synchronized (this) {
            if (initFuture != null) {
                ListenableFuture<Void> transformedFuture =
                        Futures.transform(initFuture, new NullFunction(), MoreExecutors.directExecutor());

                Futures.addCallback(transformedFuture, initSignalCallback, MoreExecutors.directExecutor());
            }
            else {
                ApiException ex = new ApiException(ErrorCode2.AUTH_NOT_INITIALIZED,
                        "Authentication module not initialized");

                ListenableFuture<Void> failedFuture = Futures.immediateFailedFuture(ex);

                Futures.addCallback(failedFuture, initSignalCallback, MainThreadExecutor.mainThreadExecutor);
            }
        }
    }

}
