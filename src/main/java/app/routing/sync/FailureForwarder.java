/*
 * Ignores its Void input and returns a failed future carrying the failure stored in the given
 * EmptyListCheck, so a chain that otherwise succeeded still ends in that error.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class FailureForwarder implements AsyncFunction<Void, Void> {
    public final EmptyListCheck failure;

    public FailureForwarder(EmptyListCheck failure) {
        this.failure = failure;
    }

    @Override
    public ListenableFuture<Void> apply(Void input) {
        return Futures.immediateFailedFuture(failure.regFailure);
    }
}
