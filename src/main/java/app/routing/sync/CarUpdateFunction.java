/*
 * Writes a resolved address onto a car and persists the car as one async step in a future chain.
 * The address from the previous future becomes the car's location address. The car is then handed
 * to the repository's data store for update. The result future is mapped through
 * CarInfoIdentityFunction on the direct executor, so that mapping runs on whichever thread
 * completes the store's future.
 */
package app.routing.sync;

import app.entity.model.Car;
import app.result.FutureListener;
import app.sender.model.Address2;
import app.sender.model.Location2;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.Objects;

public class CarUpdateFunction implements AsyncFunction<Address2, Car> {
  public final CarManager carStore;
  public final Car car;

  public CarUpdateFunction(CarManager carStore, Car car) {
    this.carStore = carStore;
    this.car = car;
  }

  @Override
  public ListenableFuture<Car> apply(Address2 input) {
    // A car with no location gets a new Location2 built from the address; otherwise only the
    // address of the existing location is replaced.
    if (car.location == null) {
      car.location = new Location2(input);
    } else {
      car.location.address = input;
    }
    Repository repository = carStore.repository;
    Objects.requireNonNull(repository);
    Preconditions.checkNotNull(car, "car must not be null");
    // The store reports back through a FutureListener that wraps this settable future, which is
    // not passed anywhere else.
    SettableFuture future = SettableFuture.create();
    repository.getDataStore().update(car, new FutureListener(future));
    return Futures.transform(future, new CarInfoIdentityFunction(this),
        MoreExecutors.directExecutor());
  }
}
