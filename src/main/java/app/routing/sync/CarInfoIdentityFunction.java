/*
 * Passes a car through unchanged, so a transform step yields the same car it received.
 */
package app.routing.sync;

import com.google.common.base.Function;

import app.entity.model.Car;

public class CarInfoIdentityFunction implements Function<Car, Car> {
    public CarInfoIdentityFunction(CarUpdateFunction handler) {
    }

    @Override
    public Car apply(Car car) {
        return car;
    }
}
