/*
 * Bridges the listener callback to a SettableFuture. A SUCCESS result sets the future's value,
 * possibly null, and any other status fails it with the result's exception.
 */
package app.result;

import com.google.common.util.concurrent.SettableFuture;

/**
 * A listener that completes a {@link SettableFuture} with the result
 */
final public class FutureListener<T> implements Listener<T> {

    private final SettableFuture<T> future;

    public FutureListener(SettableFuture<T> future) {
        this.future = future;
    }

    @Override
    public void onFinish(Result<T> result) {
        if (result.status == Result.Status.SUCCESS) {
            future.set(result.data);
        } else {
            ApiException exception = result.exception;
            // An error result without an exception still fails the future, using an UNKNOWN
            // ApiException.
            future.setException(
                    exception != null ? exception : new ApiException(ErrorCode2.UNKNOWN, "Unknown error"));
        }
    }
}
