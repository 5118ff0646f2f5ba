/*
 * An AsyncFunction returning an already completed future of the stored object.
 * FutureChains.ignoreFailure uses it with null to replace failures.
 */
package app.geo.future;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ConstantFallbackFunction implements AsyncFunction {
    public final Object obj;

    public ConstantFallbackFunction(Object obj) {
        this.obj = obj;
    }

    @Override
    public ListenableFuture apply(Object arg0) {
        return Futures.immediateFuture(obj);
    }
}
