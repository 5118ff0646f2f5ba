/*
 * Chain step that takes a CarsProvider, asks its cars module for the current car, and returns a
 * future that a FutureListener completes with that lookup's outcome.
 */
package app.controller;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.providers.CarsProvider;
import com.here.hereautomobilecompanion.controller.CarInfoController;

import app.future.util.FutureHelper;
import app.result.FutureListener;

import java.util.Objects;

public class PreferredCarFunction implements AsyncFunction {

    public PreferredCarFunction(CarInfoController controller) {

    }

    @Override
    public ListenableFuture apply(Object carsProvider) {
        CarsProvider provider = (CarsProvider) carsProvider;
        SettableFuture future = SettableFuture.create();
        FutureListener callback = new FutureListener(future);
        Objects.requireNonNull(provider);
        Preconditions.checkNotNull(callback, "resultCallback must not be null");

        // Null is passed as the reference argument, with a failure message for the helper.
        FutureHelper.addCallback(provider.carsModule.getCurrent(), callback, null, "Getting preferred car failed");

        // Unlike the favorite functions, the settable future is returned as is, with no follow-up
        // transform.
        return future;
    }
}
