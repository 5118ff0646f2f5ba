/*
 * Completion handler for a queued login refresh. A failed status, or a success that still leaves
 * the session logged out, fails the future with an AUTH_USER_NOT_LOGGED_IN ApiException. Otherwise
 * the result data goes through SdkInitializer, and SettableCallback moves that outcome into the
 * future.
 */
package app.controller.auth;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import java.util.Objects;

import app.auth.AuthModule;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;

public final class RefreshCallback implements Listener {
    public final AuthController controller;
    public final SettableFuture future;

    public RefreshCallback(AuthController controller, SettableFuture future) {
        this.controller = controller;
        this.future = future;
    }

    @Override
    public final void onFinish(Result result) {
        AuthController controller = this.controller;
        SettableFuture future = this.future;
        Objects.requireNonNull(controller);
        // Both checks matter: a SUCCESS status while the session is logged out still counts as a
        // failed refresh.
        if (result.status != Result.Status.SUCCESS
                || !((AuthModule) controller.service).session.isLoggedIn()) {
            future.setException(new ApiException(ErrorCode2.AUTH_USER_NOT_LOGGED_IN, "Login refresh failed"));
        } else {
            // Wrapping result.data in an immediate future lets SdkInitializer run through
            // transformAsync. If the data is not a TokenPair, the cast inside SdkInitializer
            // fails, and SettableCallback.onFailure fails the future.
            ListenableFuture initFuture = Futures.immediateFuture(result.data);
            ListenableFuture transformFuture = Futures.transformAsync(initFuture, SdkInitializer.INSTANCE, MoreExecutors.directExecutor());
            FutureCallback settableCallback = new SettableCallback(controller, future);

            // directExecutor runs SettableCallback on whichever thread completes the
            // initialization future.
            Futures.addCallback(transformFuture, settableCallback, MoreExecutors.directExecutor());

        }
    }
}
