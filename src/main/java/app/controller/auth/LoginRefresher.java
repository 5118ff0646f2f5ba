/*
 * Async step that refreshes the login. It queues a LoginAfterInitCallback on the auth module with
 * a RefreshCallback that holds a new future, and returns that future. RefreshCallback later fails
 * the future if the refresh is unsuccessful or leaves no session. Otherwise it runs SDK
 * initialization and passes the outcome on.
 */
package app.controller.auth;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AuthModule;
import app.auth.LoginAfterInitCallback;
import app.config.AuthListener;
import app.config.TokenPair;

public final class LoginRefresher implements AsyncFunction<Void, TokenPair> {
    public final AuthController controller;

    public LoginRefresher(AuthController controller) {
        this.controller = controller;
    }

    @Override
    public final ListenableFuture<TokenPair> apply(Void input) {
        AuthController controller = this.controller;
        Objects.requireNonNull(controller);
        SettableFuture future = SettableFuture.create();
        AuthListener authListener = controller.service;
        RefreshCallback callback = new RefreshCallback(controller, future);
        // Throws ClassCastException if the controller's service is not an AuthModule.
        AuthModule authModule = (AuthModule) authListener;
        Objects.requireNonNull(authModule);
        Preconditions.checkNotNull(callback, "resultCallback must not be null");
        // Only RefreshCallback holds the returned future, so the future stays pending until the
        // module invokes that callback.
        authModule.addInitCallback((new LoginAfterInitCallback(authModule, callback, callback)));
        return future;
    }
}
