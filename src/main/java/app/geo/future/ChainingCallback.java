/*
 * Listens to the first future of a FutureChains.ChainedFuture and, when it completes, runs either
 * the success or the failure function. The future that function returns is stored in the chain's
 * current field and then watched. Its result, failure or cancellation is copied into the outer
 * ChainedFuture. Because current is updated first, cancelling the outer future reaches whichever
 * step is running. An exception thrown by either function completes the outer future with that
 * exception.
 */
package app.geo.future;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

public class ChainingCallback<V,U> implements FutureCallback<V> {
    public final FutureChains.ChainedFuture<V,U> outer;

    public final AsyncFunction successFunction;

    public final AsyncFunction failureFunction;

    public ChainingCallback(
            FutureChains.ChainedFuture outer,
            AsyncFunction forSuccess,
            AsyncFunction forFailure
    ) {
        this.outer = outer;
        this.successFunction = forSuccess;
        this.failureFunction = forFailure;
    }

    @Override
    public void onFailure(Throwable arg0) {
        // Once the outer future is cancelled, the failure function is not run at all.
        if (this.outer.isCancelled()) return;
        try {
            // Assigned before the listener is added, so a cancel arriving from now on targets this
            // step's future.
            outer.current = failureFunction.apply(arg0);
            Futures.addCallback(
                            outer.current,
                            new FutureCallback<U>() {
                                @Override
                                public void onFailure(Throwable arg0) {
                                    // A step that fails because it was cancelled, for example by
                                    // outer.cancel passing cancellation on, cancels the outer
                                    // future instead of recording an exception.
                                    boolean cancelled = outer.current.isCancelled();
                                    if (cancelled) {
                                        outer.cancel(false);
                                    } else {
                                        outer.setException(arg0);
                                    }
                                }

                                @Override
                                public void onSuccess(U arg0) {
                                    outer.set(arg0);
                                }
                            },
                    MoreExecutors.directExecutor()
            );
        } catch (Throwable throch) {
            // Covers both a throwing failure function and a null future, which makes
            // Futures.addCallback throw.
            outer.setException(throch);
        }
    }

    @Override
    public void onSuccess(V arg0) {
        try {
            outer.current = successFunction.apply(arg0);
            Futures.addCallback(
                            outer.current,
                            new FutureCallback<U>() {
                                @Override
                                public void onFailure(Throwable arg0) {
                                    boolean cancelled = outer.current.isCancelled();
                                    if (cancelled) {
                                        outer.cancel(false);
                                    } else {
                                        outer.setException(arg0);
                                    }
                                }

                                @Override
                                public void onSuccess(U arg0) {
                                    outer.set(arg0);
                                }
                            },
                    MoreExecutors.directExecutor()
            );
        } catch (Throwable throch) {
            // When the success function throws, current still holds the previous future, which is
            // tested here for cancellation.
            boolean cancelled = outer.current != null && outer.current.isCancelled();
            if (cancelled) {
                outer.cancel(false);
            } else {
                outer.setException(throch);
            }
        }
    }

}
