/*
 * Callback attached to the route refresh tracker; both success and failure end here without
 * further action.
 */
package app.controller;

import com.google.common.util.concurrent.FutureCallback;

public class VoidFutureCallback implements FutureCallback {

    public VoidFutureCallback(RouteSyncFunction function) {
    }

    @Override
    public void onSuccess(Object result) {
        Void value = (Void) result;
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
