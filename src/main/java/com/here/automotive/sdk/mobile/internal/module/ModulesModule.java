/*
 * Dagger module that binds routing interfaces to concrete classes. Four bindings are singletons
 * and form a chain that Dagger resolves from the parameters: RouteStore needs only Repository,
 * FavoritesApi needs RouteStore, RouteRepository needs FavoritesApi, and RouteService2 needs all
 * three plus RoutingEngine. The two unscoped bindings build a new object on each injection but
 * share those singletons.
 */
package com.here.automotive.sdk.mobile.internal.module;

import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import app.routing.sync.CarManager;
import app.routing.sync.FavoritesManager;
import app.routing.sync.RouteCalculator;
import app.routing.sync.RouteCalculator2;
import app.routing.sync.FavoritesApi;
import app.routing.sync.RoutePlanner;
import app.routing.sync.RouteRecalculator;
import app.routing.sync.RouteRepository;
import app.routing.sync.RouteRepository2;
import app.routing.sync.RouteService;
import app.routing.sync.RouteService2;
import app.routing.sync.RouteStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ModulesModule {

    @Provides
    public RouteRecalculator provideRouteProvider(RouteService2 routeService, RoutingEngine routingEngine, RouteStore addressProvider, AddressUtils addressUtils) {
        return new RouteCalculator2(routeService, routingEngine, addressProvider, addressUtils);
    }

    @Provides
    public RouteService provideWaypointProvider(RouteService2 routeService, RouteStore addressProvider, AddressUtils addressUtils) {
        return new RouteCalculator(routeService, addressProvider, addressUtils);
    }

    /**
     * Built once; FavoritesApi, RouteService2 and both unscoped results receive this same
     * instance.
     */
    @Provides
    @Singleton
    public RouteStore provideAddressProvider(Repository repository, AddressUtils addressUtils) {
        String message = "repository = " + repository + "; addressUtils = " + addressUtils;
        return new CarManager(repository, addressUtils);
    }

    @Provides
    @Singleton
    public FavoritesApi provideSearchProvider(Repository repository, RouteStore addressProvider, AddressUtils addressUtils) {
        return new FavoritesManager(repository, addressProvider, addressUtils);
    }

    @Provides
    @Singleton
    public RouteRepository provideRouteSearchProvider(Repository repository, FavoritesApi routeDataSource, AddressUtils addressUtils) {
        return new RouteRepository2(repository, routeDataSource, addressUtils);
    }

    /**
     * Built last among the singletons, because it depends on the other three.
     */
    @Provides
    @Singleton
    public RouteService2 provideRoutesModule(FavoritesApi routeDataSource, RouteStore routeStore, RouteRepository routeRepository,
                                             RoutingEngine routingEngine, AddressUtils addressUtils) {
        return new RoutePlanner(routeDataSource, routeStore, routeRepository, routingEngine, addressUtils);
    }
}
