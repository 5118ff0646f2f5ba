/*
 * Completes the given future with null when a route request finishes, whether the result carries a
 * route or an error, so the waiting chain simply resumes.
 */
package app.controller;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.SettableFuture;

import app.result.MainThreadListener;
import app.result.Result;
import app.routing.transit.RouteBase;

public class ResetFutureListener implements MainThreadListener<RouteBase> {
    public final SettableFuture future;

    @Override
    public void onFinish(Result<RouteBase> result) {

        this.future.set(null);
    }

    public ResetFutureListener(AsyncFunction async, SettableFuture trackFuture) {

        this.future = trackFuture;
    }
}
