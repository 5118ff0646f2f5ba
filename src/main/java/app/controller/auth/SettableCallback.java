/*
 * Final callback in the refresh chain. A failure is copied into the future unchanged. A success
 * first queues an AfterInitTask for the token pair on RepositoryHolder with a no-op listener. It
 * then completes the future with that pair, without waiting for the task.
 */
package app.controller.auth;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import app.config.TokenPair;
import app.repository.init.AfterInitTask;
import app.repository.init.RepositoryHolder;
import app.result.NoOpListener;

public class SettableCallback implements FutureCallback<TokenPair> {
    public final SettableFuture future;

    public SettableCallback(AuthController controller, SettableFuture future) {
        this.future = future;
    }

    @Override
    public void onFailure(Throwable t) {
        this.future.setException(t);
    }

    @Override
    public void onSuccess(TokenPair result) {
        TokenPair t = result;
        NoOpListener noOpCallback = new NoOpListener();

        // Holds the same RepositoryHolder class lock as AuthInitializer and SdkInitializer while
        // queuing the task.
        synchronized (RepositoryHolder.class) {
            Preconditions.checkNotNull(noOpCallback, "resultCallback must not be null");
            RepositoryHolder.waitFor(new AfterInitTask(t, noOpCallback), noOpCallback);
        }

        // Completes the future as soon as the task is queued, so callers may proceed before
        // AfterInitTask has run.
        this.future.set(t);
    }
}
