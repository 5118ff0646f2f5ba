package app.result;

import places.util.MainThreadExecutor;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A set of utilities for dealing with result callbacks like {@link Listener}, {@link FutureListener} etc.
 *
 */
public class Callbacks {

    /**
     * Use this method to propagate a {@link Result} to a {@link Listener} so that the latter will properly handle it.
     * The invocation of this method will trigger listener within the proper thread context
     * depending on the type of the listener
     *
     * @param result   the result object to propagate
     * @param listener the result listener
     * @param <T>      the type parameter of the result data type
     */
    public static <T> void notifyListener(final Result<T> result, final Listener<T> listener) {

        // Main-thread listeners are posted to the main thread; all others run inline on the
        // calling thread before this method returns.
        Executor executor = listener instanceof MainThreadListener
                ? MainThreadExecutor.mainThreadExecutor : MoreExecutors.directExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result);
            }
        });
    }

    public static <T, V extends T> void addListListener(
            ListenableFuture<List<V>> listenableFuture, final Listener<List<T>> listener, final String operationDescription) {

        FutureCallback<List<V>> futureCallback = new FutureCallback<List<V>>() {
            @Override
            public void onFailure(Throwable t) {
                // Unlike addListener, cancellation is not singled out here: every non-API failure
                // becomes UNKNOWN, with the unwrapped throwable as cause.
                Throwable cause = unwrap(t);
                if (cause instanceof ApiException) {
                    listener.onFinish(new Result<List<T>>((ApiException) cause));
                } else {
                    listener.onFinish(new Result<List<T>>(
                            new ApiException(ErrorCode2.UNKNOWN, operationDescription, cause)));
                }
            }

            @Override
            public void onSuccess(List<V> data) {
                if (data == null) {
                    listener.onFinish(new Result<List<T>>(Result.Status.SUCCESS));
                } else {
                    // The same list is handed over without copying; the cast is unchecked, but V
                    // extends T, so elements read back as T.
                    listener.onFinish(new Result<List<T>>(Result.Status.SUCCESS, (List<T>) (List<?>) data));
                }
            }
        };

        Executor executor = listener instanceof MainThreadListener ? MainThreadExecutor.mainThreadExecutor : MoreExecutors.directExecutor();

        // If the future is already complete, the callback is dispatched right away on the chosen
        // executor.
        Futures.addCallback(listenableFuture, futureCallback, executor);
    }

    public static <T, V extends T> void addListener(
            final ListenableFuture<V> stricteeDeserializationFt,
            final Listener<T> stricteeDeserializationListener,
            final ErrorCodes errorCodes, final String operationDescription) {

        FutureCallback<V> futureCallback = new FutureCallback<V>() {

            @Override
            public void onFailure(Throwable t) {
                Throwable cause = unwrap(t);

                if (cause instanceof ApiException) {
                    ApiException exception = (ApiException) cause;
                    stricteeDeserializationListener.onFinish(new Result<T>(exception));
                } else if (cause instanceof CancellationException) {
                    stricteeDeserializationListener.onFinish(new Result<T>(
                            new ApiException(ErrorCode2.CANCELLED_BY_USER, operationDescription, t)));
                } else {
                    // Other failures get the caller's error codes, and the original t, not the
                    // unwrapped throwable, is kept as the cause.
                    stricteeDeserializationListener.onFinish(new Result<T>(
                            new ApiException(errorCodes, operationDescription, t)));
                }
            }

            @Override
            public void onSuccess(V result) {
                // A null value must use Result(Status), because Result(Status, data) rejects null
                // data.
                if (result == null) {
                    stricteeDeserializationListener.onFinish(new Result<T>(Result.Status.SUCCESS));
                } else {
                    stricteeDeserializationListener.onFinish(new Result<T>(Result.Status.SUCCESS, result));
                }
            }
        };

        Executor executor = stricteeDeserializationListener instanceof MainThreadListener
                ? MainThreadExecutor.mainThreadExecutor
                : MoreExecutors.directExecutor();

        Futures.addCallback(stricteeDeserializationFt, futureCallback, executor);
    }

    public static <T, V extends T> void addListenerUnknown(
            final ListenableFuture<V> stricteeDeserializationFt, final Listener<T> stricteeDeserializationListener,
            final String operationDescription) {

        // Failures that are neither ApiException nor cancellation are reported as UNKNOWN.
        addListener(stricteeDeserializationFt, stricteeDeserializationListener, new ErrorCodes(
                ErrorCode2.UNKNOWN), operationDescription);
    }

    // extract ApiException instance if present from Throwable, including any exceptions that were wrapped
    public static Throwable unwrap(Throwable t) {

        Throwable candidate = t;

        // when the Throwable instance is itself an ApiException
        if (candidate instanceof ApiException) {
            return candidate;
        }

        // continue down the chain of causes until an ApiException is found
        while (candidate.getCause() != null) {
            Throwable cause = candidate.getCause();
            if (cause instanceof ApiException) {
                return cause;
            }

            candidate = cause;
        }

        if (t.getCause() != null) {
        }

        // When no ApiException is found anywhere in the chain, the original top-level throwable
        // comes back, not the deepest cause. An ExecutionException wrapping an ApiException yields
        // that ApiException.
        return t;
    }

    public static ErrorCodes errorCodesOf(Throwable t) {
        Throwable unwrapped = unwrap(t);
        if (unwrapped instanceof ApiException) {
            // This is the exception's own ErrorCodes object, not a copy; otherwise a fresh set
            // holding only UNKNOWN is returned.
            return ((ApiException) unwrapped).errorCodes;
        }
        return new ErrorCodes(ErrorCode2.UNKNOWN);
    }
}
