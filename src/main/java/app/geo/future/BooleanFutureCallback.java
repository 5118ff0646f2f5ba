package app.geo.future;

import com.google.common.util.concurrent.FutureCallback;

/**
 * The outcome is reduced to a boolean, and the value or Throwable is dropped. Both overrides are
 * final, so subclasses only see onResult.
 */
public abstract  class BooleanFutureCallback<T> implements FutureCallback<T> {
    @Override
    public final void onFailure(Throwable arg0) {
        onResult(false);
    }

    @Override
    public final void onSuccess(T arg0) {
        onResult(true);
    }

    /*
     * Called with true on success and false on failure
     */
    public abstract void onResult(boolean arg0);
}
