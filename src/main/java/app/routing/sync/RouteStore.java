package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import app.user.provider.StringListener;
import app.entity.model.Car;

import java.util.List;

/**
 * Asynchronous access to stored cars: the current one, all of them, and a refresh.
 */
public interface RouteStore {

    ListenableFuture<Car> getCurrent();

    ListenableFuture<List<Car>> getAllPlaces();

    /**
     * Refresh own routes data.
     */
    ListenableFuture<Void> refresh();

    /**
     * Registers a callback listener.
     *
     * @param statusListener StringListener
     */
    void setCallback(final StringListener statusListener);
}
