/*
 * Async login step with two paths, chosen by enableFlag. When the flag is set, it queues an
 * AcceptTosTask on the auth module, and the task's LoginCallback logs in only if that task
 * succeeds. When the flag is clear, it calls login straight away. Both paths complete the same
 * loginFuture, which apply returns; the Void input is ignored.
 */
package app.controller.auth;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AcceptTosTask;
import app.auth.AuthModule;
import app.config.AuthListener;
import app.result.FutureListener;

public final class LoginFunction implements AsyncFunction<Void, String> {
    public final AuthController controller;
    public final boolean enableFlag;
    public final String email;
    public final String password;

    public LoginFunction(AuthController controller, boolean enableFlag, String email, String password) {
        this.controller = controller;
        this.enableFlag = enableFlag;
        this.email = email;
        this.password = password;
    }

    @Override
    public final ListenableFuture<String> apply(Void input) {
        AuthController controller = this.controller;
        boolean enableFlag = this.enableFlag;
        String email = this.email;
        String password = this.password;

        // Fails fast on a null controller, before any future or task exists.
        Objects.requireNonNull(controller);
        SettableFuture loginFuture = SettableFuture.create();
        // Either log in from the callback of a task queued on the auth module, or log in directly
        if (enableFlag) {
            AuthListener authListener = controller.service;
            // The callback holds loginFuture, so that future stays pending until the queued task
            // reports and the follow-up login finishes.
            LoginCallback callback = new LoginCallback(controller, email, password, loginFuture);

            // Throws ClassCastException if the controller's service is not an AuthModule.
            AuthModule authModule = (AuthModule)authListener;
            Objects.requireNonNull(authModule);
            Preconditions.checkNotNull(callback, "resultCallback must not be null");

            // The same callback fills both listener arguments of the task.
            authModule.addInitCallback((new AcceptTosTask(authModule, callback, callback)));
        } else {
            ((AuthModule) controller.service).login(email, password, (new FutureListener(loginFuture)));
        }

        return loginFuture;
    }
}
