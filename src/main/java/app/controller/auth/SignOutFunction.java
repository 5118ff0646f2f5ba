/*
 * Async step that queues a UserInfoTask on the auth module and returns a future for its result.
 * The future is completed through a FutureListener when the module reports back. The Void input is
 * ignored, and nothing else happens synchronously.
 */
package app.controller.auth;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AuthModule;
import app.auth.UserInfoTask;
import app.config.AuthListener;
import app.result.FutureListener;

public class SignOutFunction implements AsyncFunction<Void, String> {
    public final AuthController controller;

    public SignOutFunction(AuthController controller2) {
        this.controller = controller2;
    }

    @Override
    public ListenableFuture<String> apply(Void t) {
        SettableFuture future = SettableFuture.create();
        AuthListener authListener = this.controller.service;
        FutureListener listener = new FutureListener(future);
        // Throws ClassCastException if the controller's service is not an AuthModule.
        AuthModule authModule = (AuthModule)authListener;
        Objects.requireNonNull(authModule);
        Preconditions.checkNotNull(listener, "resultCallback must not be null");
        // The same FutureListener is passed in both listener positions of the task, and it is the
        // only holder of the returned future.
        authModule.addInitCallback(new UserInfoTask(authModule, listener, listener));
        return future;
    }
}
