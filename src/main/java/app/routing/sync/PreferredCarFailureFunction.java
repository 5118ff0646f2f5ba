package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.Car;

/**
* Passes a failure of updatePreferredCar() to the car cache and propagates it.
*/
public class PreferredCarFailureFunction implements AsyncFunction<Throwable, Void> {

    /**
     * CarManager that owns this instance.
     */
    public final CarManager owner;

    /**
     * Constructor.
     */
    public PreferredCarFailureFunction(CarManager owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture<Void> apply(Throwable input) {
        String message = "updatePreferredCar().apply(); carInfoFutureHolder.setException(); Exception = " + input;
        owner.carCache.setFailure(input);
        // Returned as a failed future so the chain stays failed after the cache is told, instead
        // of recovering with a value.
        return Futures.immediateFailedFuture(input);
    }
}
