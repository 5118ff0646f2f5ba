/*
 * Completes DestinationController's placesFuture when places initialization finishes. A SUCCESS
 * status sets a new PlacesProvider; any other status sets the result's exception, so every step
 * waiting on placesFuture either runs or fails.
 */
package app.controller;

import com.here.automotive.sdk.mobile.providers.PlacesProvider;
import com.here.hereautomobilecompanion.controller.DestinationController;

import app.result.MainThreadListener;
import app.result.Result;

import java.util.Objects;

public final class PlacesInitListener implements MainThreadListener {

    public final DestinationController controller;

    @Override
    public final void onFinish(Result result) {
        DestinationController controller = this.controller;
        Objects.requireNonNull(controller);
        String message = "DestinationController().onInitializeCompleted(); result = " + result;
        if (result.status == Result.Status.SUCCESS) {
            // A SettableFuture keeps only its first outcome, so a later call to onFinish cannot
            // replace the provider or the exception.
            controller.placesFuture.set(new PlacesProvider());
        } else {
            controller.placesFuture.setException(result.exception);
        }
    }

    public PlacesInitListener(DestinationController controller) {
        super();
        this.controller = controller;
    }
}
