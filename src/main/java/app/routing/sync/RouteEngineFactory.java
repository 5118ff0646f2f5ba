/*
 * Dagger factory that builds a RouteService2 on every get() call. It resolves five dependencies
 * from their providers and passes them to ModulesModule.provideRoutesModule.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.module.RoutingEngine;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RouteEngineFactory implements Factory<RouteService2> {
    public final ModulesModule module;

    public final Provider<FavoritesApi> favoritesApiProvider;

    /**
     * RouteStore is the interface CarManager implements; which implementation arrives here depends
     * on the binding.
     */
    public final Provider<RouteStore> carProviderProvider;

    public final Provider<RouteRepository> routeProviderProvider;

    public final Provider<RoutingEngine> routingEngineProvider;

    public final Provider<AddressUtils> addressUtilsProvider;

    /**
     * Only stores the providers, so every dependency is created lazily when get() runs.
     */
    public RouteEngineFactory(
            ModulesModule module,
            Provider<FavoritesApi> favoritesApiProvider,
            Provider<RouteStore> carProviderProvider,
            Provider<RouteRepository> routeProviderProvider,
            Provider<RoutingEngine> routingEngineProvider,
            Provider<AddressUtils> addressUtilsProvider) {
        this.module = module;
        this.favoritesApiProvider = favoritesApiProvider;
        this.carProviderProvider = carProviderProvider;
        this.routeProviderProvider = routeProviderProvider;
        this.routingEngineProvider = routingEngineProvider;
        this.addressUtilsProvider = addressUtilsProvider;
    }

    @Override
    public RouteService2 get() {
        // Every get() resolves all five providers again and passes the results by position, so
        // their order must match provideRoutesModule's parameters. A null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideRoutesModule(
                        favoritesApiProvider.get(),
                        carProviderProvider.get(),
                        routeProviderProvider.get(),
                        routingEngineProvider.get(),
                        addressUtilsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
