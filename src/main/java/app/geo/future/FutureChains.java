/*
 * Static helpers that compose Guava ListenableFutures. The chainAsync variants build a
 * ChainedFuture, which attaches a ChainingCallback to the first future. That callback runs a
 * success or failure step and mirrors the step's outcome into the ChainedFuture. Other helpers
 * discard results to null, swallow failures, or run a handler on both outcomes. Cancelling a
 * ChainedFuture is passed on to the future held in its current field.
 */
package app.geo.future;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.Executor;

public class FutureChains {
    /**
     * Its outcome is that of the step future chosen by ChainingCallback, and the callback is
     * registered during construction.
     */
    public static class ChainedFuture<V,U> extends AbstractFuture<U> {

        public static final int DEFAULT_INDEX = 0;

        /**
         * Volatile so that a value written by a callback thread is seen by cancel on another
         * thread. It holds first until a step starts, then that step's future.
         */
        public volatile ListenableFuture current;

        private ChainedFuture(
                ListenableFuture<V> first,
                final AsyncFunction<? super V, ? extends U> forSuccess,
                final AsyncFunction<? super Throwable,U> forFailure,
                Executor ex
        ) {
            this.current = first;
            final ChainingCallback callback = new ChainingCallback<>(
                    this,
                    forSuccess,
                    forFailure
            );
            // If first is already done, the listener may run before this constructor returns, for
            // example on a direct executor.
            Futures.addCallback(first,callback,ex);
        }

        /*
         * Have the enclosing Future to propagate cancellation to Futures on the potential chain
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Only the call that actually cancels this future cancels current as well. A repeat
            // cancel, or one after completion, returns false and leaves current alone.
            if (super.cancel(mayInterruptIfRunning)) {
                current.cancel(mayInterruptIfRunning);
                return true;
            } else return false;
        }

        @Override
        protected boolean set(U value) {
            // Redeclared here so ChainingCallback, in the same package, may call it. Protected
            // access to AbstractFuture's method would not reach that class.
            return super.set(value);
        }

        @Override
        protected boolean setException(Throwable throwable) {
            return super.setException(throwable);
        }

    }

    /**
     * The result of first is discarded. On success the handler runs with null. On failure the
     * handler runs too, and then the failure is passed on when propagate is true or replaced by a
     * null result when it is false. For example, with propagate false and first failing, the
     * returned future succeeds with null.
     */
    public static <V> ListenableFuture<Void> transformWithFailure(ListenableFuture<V> first,
                final boolean propagate,
                final Function<Void,Void> handler,
                Executor ex
    ) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(handler);
        return chainAsync(
                Futures.transform(
                        first,
                        new NullFunction(),
                        MoreExecutors.directExecutor()
                ),
                handler,
                new AsyncFunction() {
                    @Override
                    public ListenableFuture apply(Object arg0) throws Exception {
                        Throwable throch = (Throwable)arg0;
                        handler.apply(null);
                        // immediateFailedFuture needs a non-null cause, hence the check.
                        final ListenableFuture<Void> future = propagate ?
                                Futures.immediateFailedFuture(Objects.requireNonNull(throch)) :
                                Futures.immediateFuture(null);

                        return future;
                    }
                },
                ex
        );
    }

    /**
     * Any Throwable from first is replaced by a null result, and a success is mapped to null, so
     * an ordinary failure still ends in success.
     */
    public static <V> ListenableFuture<Void> ignoreFailure(ListenableFuture<V> first) {
        Objects.requireNonNull(first);
        return Futures.transform(
                Futures.catchingAsync(
                        first,
                        Throwable.class,
                        new ConstantFallbackFunction(null),
                        MoreExecutors.directExecutor()
                ),
                new NullFunction(),
                MoreExecutors.directExecutor()
        );
    }

    /**
     * Failures of first pass through unchanged, and only a successful value is replaced by null.
     */
    public static <V> ListenableFuture<Void> transformToNull(ListenableFuture<V> first) {
        Objects.requireNonNull(first);
        return Futures.transform(first,new NullFunction(),MoreExecutors.directExecutor());
    }

    /*
     * Applies forSuccess to a result or forFailure to a failure of first;
     * the listener on first runs on the given Executor
     */
    public static <V,U> ListenableFuture<U> chainAsync(
            final ListenableFuture<V> first,
            final Function<? super V, ? extends U> forSuccess,
            final AsyncFunction<? super Throwable,U> forFailure,
            Executor ex
    ) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(forSuccess);
        Objects.requireNonNull(forFailure);

        // Adapts the synchronous function. If forSuccess throws, the exception leaves apply and is
        // set on the chained future by ChainingCallback.
        final AsyncFunction<V,U> func = new AsyncFunction<V,U>() {
            @Override
            public ListenableFuture<U> apply(V arg0) {
                return Futures.immediateFuture(forSuccess.apply(arg0));
            }
        };
        return chainAsyncWithExecutor(first,func,forFailure,ex);
    }

    /*
     * This results in the callbacks being executed directly
     */
    public static <V,U> ListenableFuture<U> chainAsyncDirect(
            final ListenableFuture<V> first,
            final AsyncFunction<? super V, ? extends U> forSuccess,
            final AsyncFunction<? super Throwable,U> forFailure
    ) {
        // The step runs on the thread that completes first, or on the calling thread if first is
        // already done.
        return chainAsyncWithExecutor(first, forSuccess, forFailure, MoreExecutors.directExecutor());
    }

    public static <V,U> ListenableFuture<U> chainAsyncWithExecutor(
            final ListenableFuture<V> first,
            final AsyncFunction<? super V, ? extends U> forSuccess,
            final AsyncFunction<? super Throwable,U> forFailure,
            Executor ex
    ) {
        Objects.requireNonNull(first);
        Objects.requireNonNull(forSuccess);
        Objects.requireNonNull(forFailure);
        return new ChainedFuture(first,forSuccess,forFailure,ex);
    }
}
