/*
 * Async step that reports whether the auth module's session is logged in, as an already completed
 * future.
 */
package app.controller.auth;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import app.auth.AuthModule;
import app.config.AuthListener;

public class LoginStateFunction implements AsyncFunction<Void, Boolean> {
    public final AuthController controller;

    public LoginStateFunction(AuthController controller2) {
        this.controller = controller2;
    }

    @Override
    public ListenableFuture<Boolean> apply(Void t) {
        AuthListener authListener = this.controller.service;
        // The session is read once, when apply runs; later login changes do not alter the returned
        // value. A service that is not an AuthModule throws ClassCastException here.
        return Futures.immediateFuture(Boolean.valueOf(((AuthModule) authListener).session.isLoggedIn()));
    }
}
