/*
 * Runs the auth teardown in two steps. First it queues an UnregistrationTask on RepositoryHolder,
 * whose FutureListener completes holderFuture. Then HistoryClearer wipes the history table and
 * logs out. If holderFuture fails, HistoryClearer never runs, and the returned future fails with
 * the same cause.
 */
package app.controller.auth;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.auth.AuthController;

import app.repository.init.RepositoryHolder;
import app.repository.init.UnregistrationTask;
import app.result.FutureListener;

public class AuthInitializer {

    public static final int DEFAULT_STATE = 0;

    public static ListenableFuture<Void> initialize(Context context, AuthController controller) {
        SettableFuture holderFuture = SettableFuture.create();
        FutureListener initListener = new FutureListener(holderFuture);


        // Takes the RepositoryHolder class monitor, the same lock that SdkInitializer and
        // SettableCallback hold when they touch the holder.
        synchronized (RepositoryHolder.class) {
            Preconditions.checkNotNull(initListener, "resultCallback must not be null");
            RepositoryHolder.waitFor(
                    new UnregistrationTask(initListener),
                    initListener);
        }

        Function<Void, Void> function = new HistoryClearer(context, controller);
        // With directExecutor, the clearing and logout run on whichever thread completes
        // holderFuture.
        ListenableFuture clearedFuture = Futures.transform(holderFuture, function, MoreExecutors.directExecutor());
        return clearedFuture;
    }
}
