package app.routing.sync;

import com.google.common.base.Function;
import app.entity.model.Car;

/**
* Stores the car obtained by updatePreferredCar() in the car cache.
*/
public class PreferredCarUpdateFunction implements Function<Car, Void> {

    /**
     * CarManager that owns this instance.
     */
    public final CarManager owner;

    public PreferredCarUpdateFunction(CarManager owner) {
        this.owner = owner;
    }

    /**
     * Hands the resolved car to the car cache; always yields null because the function is typed to
     * Void.
     */
    @Override
    public Void apply(Car input) {
        String message = "updatePreferredCar().apply(); carInfoFutureHolder.set(input); input = " + input;
        owner.carCache.setValue(input);
        return null;
    }
}
