/*
 * Turns the current car from the car store into a place entity with route options applied. It is
 * the middle step of RouteCalculator2.getCurrentRoute.
 */
package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.factory.PlaceFactory;
import app.entity.model.Car;
import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;

/**
 * Converts the preferred car into a place entity.
 */
public class PreferredCarLoader implements AsyncFunction {

    public final RouteCalculator2 parent;

    public PreferredCarLoader(RouteCalculator2 parent) {
        this.parent = parent;
    }

    @Override
    public ListenableFuture apply(Object car1) {
        Car car = (Car) car1;
        ListenableFuture<PlaceEntity> carFuture;
        // A missing car yields a failed future, which stops getCurrentRoute's chain before
        // RouteExtendFunction runs.
        if (car == null) {
            carFuture = Futures.immediateFailedFuture(new Exception("Can't get preferred car info"));
        } else {
            EntityReference carEntity = PlaceFactory.createCar(car);
            // The reference's value is cast to PlaceEntity, and route options are taken from the
            // parent's carsModule.
            carFuture = parent.addressUtils.applyRouteOptions((PlaceEntity) carEntity.value, parent.carsModule);
        }
        return carFuture;
    }

}
