/*
 * Starts binding the auth service as soon as it is constructed and shows when that finishes
 * through sdkInitialized. Logout and login refresh are both chained onto that future, so calling
 * them early queues the work and does not reject it. If initialization fails, every chained future
 * fails with the same exception.
 */
package com.here.hereautomobilecompanion.controller.auth;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hadroid.HAService;

import app.auth.AuthModule;
import app.auth.HAServiceConnection;
import app.config.AuthListener;
import app.config.Config;
import app.config.TokenPair;
import app.controller.auth.LoginRefresher;
import app.result.Callbacks;
import app.result.FutureListener;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class AuthController {

    public final AuthListener service;
    public final SettableFuture<Void> sdkInitialized;

    /**
     * logout resets this to null.
     */
    public ListenableFuture<TokenPair> loginFuture;

    @Provides
    @Singleton
    public static AuthController provideAuthController() {
        return new AuthController();
    }

    @Inject
    public AuthController() {
        service = Config.getInstance().environment;
        sdkInitialized = SettableFuture.create();
        // Bind the auth service; sdkInitialized completes when the module has been initialized.
        FutureListener initListener = new FutureListener(sdkInitialized);
        AuthModule module = (AuthModule) service;
        // Holding the module's lock keeps the new initFuture, the service connection and the bind
        // together, so the listener attached afterwards watches the same future the connection was
        // given.
        synchronized (module) {
            Preconditions.checkNotNull(initListener, "resultCallback must not be null");
            module.initFuture = SettableFuture.create();
            HAServiceConnection connection = new HAServiceConnection(module);
            Intent intent = new Intent(module.context, HAService.class);
            module.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            Callbacks.addListenerUnknown(module.initFuture, initListener, "Failed to initialize auth module");
        }
    }

    public synchronized ListenableFuture<Void> logout() {
        // The session and data files are cleared only after initialization succeeds; on failure
        // the returned future fails and the session is left untouched.
        ListenableFuture<Void> logoutFuture = Futures.transform(sdkInitialized, new Function<Void, Void>() {
            @Override
            public Void apply(Void input) {
                AuthModule module = (AuthModule) service;
                module.session = null;
                module.hereService.clearDataFiles();
                return null;
            }
        }, MoreExecutors.directExecutor());
        // This is cleared at once, even though the transform above may not have run yet.
        loginFuture = null;
        return logoutFuture;
    }

    public synchronized ListenableFuture<TokenPair> refreshLogin() {
        // LoginRefresher receives this controller and runs on the thread that completes
        // sdkInitialized, or immediately if that has already happened.
        return Futures.transformAsync(sdkInitialized, new LoginRefresher(this), MoreExecutors.directExecutor());
    }

}
