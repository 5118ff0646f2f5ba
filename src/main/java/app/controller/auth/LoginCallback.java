/*
 * Main-thread listener that runs a login after an earlier queued task reports. On SUCCESS it asks
 * the auth module to log in with the stored email and password, and a FutureListener completes the
 * shared future. On any other status it fails that future with the result's exception.
 * LoginFunction creates it when its flag is set.
 */
package app.controller.auth;

import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AuthModule;
import app.result.FutureListener;
import app.result.MainThreadListener;
import app.result.Result;

public final class LoginCallback implements MainThreadListener {
    public final AuthController controller;
    public final String email;
    public final String password;
    public final SettableFuture future;

    public LoginCallback(AuthController controller, String email, String password, SettableFuture future) {
        this.controller = controller;
        this.email = email;
        this.password = password;
        this.future = future;
    }

    @Override
    public final void onFinish(Result result) {
        AuthController controller = this.controller;
        String email = this.email;
        String password = this.password;
        SettableFuture future = this.future;
        Objects.requireNonNull(controller);
        // Only SUCCESS leads to a login; every other status fails the future.
        if (result.status == Result.Status.SUCCESS) {
            ((AuthModule) controller.service).login(email, password, (new FutureListener(future)));
        } else {
            StringBuilder logMessage = (new StringBuilder("loginFuture.setException(); ")).append(result.exception);
            // Guava's setException rejects null, so a non-success result without an exception
            // throws here instead of completing the future.
            future.setException(result.exception);
        }
    }
}
