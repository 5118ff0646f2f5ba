/*
 * Finishes a successful car fetch: marks every car active, publishes the list through the
 * manager's carsFuture, keeps it as the fallback cache and then recomputes the preferred car.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.model.Car;

import java.util.List;

public class CarsSyncSuccessHandler implements AsyncFunction<List<Car>, Void> {
    public final CarManager carManager;

    public CarsSyncSuccessHandler(CarManager carManager) {
        this.carManager = carManager;
    }
    @Override
    public ListenableFuture<Void> apply(List<Car> input) {
        CarManager.applyCarState(carManager, input, true);
        // Cars are activated before set(), so anyone waiting on carsFuture sees them already
        // active.
        carManager.carsFuture.set(input);
        carManager.cachedCars = input;
        return CarManager.updatePreferredCar(carManager, input);
    }
}
