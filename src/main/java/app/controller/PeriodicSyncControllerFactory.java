/*
 * Dagger factory that builds a PeriodicSyncController and fills its destination, route and
 * car-info controller fields from three injected providers. Each get call creates a new controller
 * and calls get once on every provider, so whether those controllers are shared depends on how the
 * providers are scoped.
 */
package app.controller;

import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeriodicSyncControllerFactory implements Factory {
    public final Provider<DestinationController> destinationControllerProvider;
    public final Provider<RouteController> routeControllerProvider;
    public final Provider<CarInfoController> carInfoControllerProvider;


    public PeriodicSyncControllerFactory(Provider<DestinationController> destinationController, Provider<RouteController> routeController, Provider<CarInfoController> carInfoController) {
        super();
        this.destinationControllerProvider = destinationController;
        this.routeControllerProvider = routeController;
        this.carInfoControllerProvider = carInfoController;
    }

    @Override
    public Object get() {
        Provider<DestinationController> dest = this.destinationControllerProvider;

        Provider<RouteController> route = this.routeControllerProvider;

        Provider<CarInfoController> carInfo = this.carInfoControllerProvider;

        PeriodicSyncController periodicSync = new PeriodicSyncController();
        // The fields are set after construction, so code in the PeriodicSyncController constructor
        // cannot yet see these three controllers.
        periodicSync.destinationController = dest.get();
        periodicSync.routeController = route.get();
        periodicSync.carInfoController = carInfo.get();

        return periodicSync;
    }
}
