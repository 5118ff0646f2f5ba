/*
 * Queues a token refresh on the service executor once AuthModule is initialised, with
 * ReLoginCallback turning the response into a TokenPair or an error.
 */
package app.auth;

import app.account.RefreshTokenTask;
import app.result.Callbacks;
import app.result.Listener;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import java.util.concurrent.FutureTask;

/**
 * Refreshes the token once initialisation succeeds. The refresh outcome goes to refreshCallback,
 * while resultCallback only hears about initialisation failure.
 */
public class LoginAfterInitCallback extends AuthModule.AuthCallback {

    public final AuthModule authModule;

    public final Listener refreshCallback;


    public LoginAfterInitCallback(AuthModule authModule, Listener resultCallback, Listener refreshCallback) {

        // The qualified super call binds the inner AuthCallback to this module, which
        // getAuthModule then returns.
        authModule.super(resultCallback);

        this.authModule = authModule;
        this.refreshCallback = refreshCallback;
    }


    @Override
    public void onSuccess(Object result) {

        // ReLoginCallback completes this future and also stores the new pair as the module's
        // session; the result argument is unused.
        SettableFuture settableFuture = SettableFuture.create();

        final HAService hereService = this.authModule.hereService;
        ReLoginCallback reLoginCallback = new ReLoginCallback(this, settableFuture);

        FutureTask task = new FutureTask<>(
                new RefreshTokenTask(hereService, reLoginCallback, hereService.accessKeyId, hereService.accessKeySecret));
        hereService.executor.execute(task);

        Callbacks.addListenerUnknown(settableFuture, refreshCallback, "");
    }

}
