/*
 * Turns a car into a future of a routable place. A null car gives a failed future; any other car
 * is wrapped as a place entity through PlaceFactory, and the route calculator's address utilities
 * then apply route options using the calculator's car module.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.entity.factory.PlaceFactory;
import app.entity.model.Car;
import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;

public class CarLocationPlaceFunction implements AsyncFunction<Car, PlaceEntity> {

    public final RouteCalculator routeCalculator;

    public CarLocationPlaceFunction(RouteCalculator routeCalculator) {
        this.routeCalculator = routeCalculator;
    }
    @Override
    public ListenableFuture<PlaceEntity> apply(Car input) {
        String message = "createCarLocationPlace.apply(); input = " + input;
        ListenableFuture<PlaceEntity> result;
        if (input == null) {
            // Failing the future instead of returning null sends a missing car down the caller's
            // failure path.
            result = Futures.immediateFailedFuture(new Exception("Can't get preferred car info"));
        } else {
            EntityReference carReference = PlaceFactory.createCar(input);
            // The cast expects the reference built for a car to hold a PlaceEntity; any other
            // value throws ClassCastException here.
            PlaceEntity carPlace = (PlaceEntity) carReference.value;
            result = routeCalculator.addressUtils.applyRouteOptions(carPlace, routeCalculator.carsModule);
        }
        return result;
    }
}
