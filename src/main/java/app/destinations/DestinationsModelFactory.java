/*
 * Dagger factory that builds a new DestinationsModel on each get() call. It passes the model a
 * destination controller, a route controller and an image manager, pulled from its three providers
 * at that moment.
 */
package app.destinations;

import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsModel;
import com.here.hereautomobilecompanion.utils.ImageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DestinationsModelFactory implements Factory<DestinationsModel> {
    public final Provider<DestinationController> destinationControllerProvider;
    public final Provider<RouteController> routeControllerProvider;
    public final Provider<ImageManager> imageManagerProvider;

    public DestinationsModelFactory(Provider<DestinationController> destinationControllerProvider,
                                    Provider<RouteController> routeControllerProvider,
                                    Provider<ImageManager> imageManagerProvider) {
        this.destinationControllerProvider = destinationControllerProvider;
        this.routeControllerProvider = routeControllerProvider;
        this.imageManagerProvider = imageManagerProvider;
    }

    @Override
    public DestinationsModel get() {
        // Each call asks every provider again, so whether two models share a controller or image
        // manager depends on how those providers were bound. The argument order must match the
        // DestinationsModel constructor.
        return new DestinationsModel(
                this.destinationControllerProvider.get(),
                this.routeControllerProvider.get(),
                this.imageManagerProvider.get());
    }
}
