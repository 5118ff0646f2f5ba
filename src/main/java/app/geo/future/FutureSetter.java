/*
 * A FutureCallback that copies the outcome it receives into the given SettableFuture: a result via
 * set and a failure via setException.
 */
package app.geo.future;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.SettableFuture;

public final class FutureSetter implements FutureCallback {
    public final SettableFuture future;

    public FutureSetter(SettableFuture future) {
        this.future = future;
    }

    @Override
    public void onFailure(Throwable arg0) {
        future.setException(arg0);
    }

    @Override
    public void onSuccess(Object arg0) {
        future.set(arg0);
    }

}
