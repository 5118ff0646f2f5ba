/*
 * An AsyncFunction that ignores its input and returns an already completed future holding the
 * value given at construction.
 */
package app.geo.future;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ConstantAsyncFunction implements AsyncFunction {

    public final Object value;

    public ConstantAsyncFunction(Object value) {
        this.value = value;
    }

    @Override
    public ListenableFuture apply(Object object) {
        // A null value gives a future that succeeds with null.
        return Futures.immediateFuture(value);
    }

}
