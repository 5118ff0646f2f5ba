/*
 * Failure step of the recalculation chain: it clears the service's calculating state, may show an
 * error notification, logs the cause, stops guidance and passes the cause on.
 */
package app.guidance.reroute;

import android.util.Log;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.jaguar.routeplanner.R;

public class RecalcFailureFunction implements AsyncFunction {

    public final RecalcChainFunction chain;

    public RecalcFailureFunction(RecalcChainFunction recalcChainFunction) {
        this.chain = recalcChainFunction;
    }

    @Override
    public ListenableFuture apply(Object input) {
        Throwable t = (Throwable) input;
        chain.guidanceService.routeCalculating = false;
        chain.guidanceService.notified = true;
        // The error notification appears only when auto-start is enabled; the two flags above are
        // reset either way.
        if (chain.guidanceService.autoStartEnabled) {
            chain.guidanceService.notificationsManager.showErrorNotification(R.string.route_calculation_error_title);
        }

        String simpleName = GuidanceService.TAG;
        Log.e(simpleName, "Failed to recalculate route: " + t);
        chain.guidanceService.stopGuidance();
        // A future failed with the same throwable keeps the chain failed, so later steps receive
        // the original cause rather than a value.
        SettableFuture future = SettableFuture.create();
        future.setException(t);
        return future;
    }
}
