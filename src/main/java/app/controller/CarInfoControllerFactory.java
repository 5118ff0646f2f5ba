/*
 * Dagger factory that builds a new CarInfoController on each get call; INSTANCE is one shared,
 * stateless copy of the factory.
 */
package app.controller;

import com.here.hereautomobilecompanion.controller.CarInfoController;

import dagger.internal.Factory;

public final class CarInfoControllerFactory implements Factory {

    public static final CarInfoControllerFactory INSTANCE = new CarInfoControllerFactory();

    @Override
    public Object get() {
        return new CarInfoController();
    }
}
