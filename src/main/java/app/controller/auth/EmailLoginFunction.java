/*
 * Async step that sends an email to the auth module. It wraps a new SettableFuture in a
 * FutureListener, queues an UpdateUserCallback through addInitCallback and returns the future at
 * once. The future stays pending until that listener completes it. The Void input is ignored, so
 * the step can follow any earlier stage.
 */
package app.controller.auth;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AuthModule;
import app.auth.UpdateUserCallback;
import app.config.AuthListener;
import app.result.FutureListener;

public class EmailLoginFunction implements AsyncFunction<Void,Void> {
    public final AuthController controller;
    public final String email;

    public EmailLoginFunction(AuthController controller, String email2) {
        this.controller = controller;
        this.email = email2;
    }

    @Override
    public ListenableFuture<Void> apply(Void t) {
        SettableFuture future = SettableFuture.create();
        AuthListener authListener = this.controller.service;
        String str = this.email;
        FutureListener listener = new FutureListener(future);
        // Throws ClassCastException if the controller's service is some other AuthListener
        // implementation.
        AuthModule authModule = (AuthModule) authListener;
        Objects.requireNonNull(authModule);
        // A null email fails here, before anything is queued; inside transformAsync this thrown
        // exception becomes a failed output future.
        Preconditions.checkNotNull(str, "email must not be null");
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        authModule.addInitCallback(new UpdateUserCallback(authModule, listener, str, listener));
        return future;
    }
}
