/*
 * Dagger factory that builds a RouteRepository on every get() call. It pulls a Repository, a
 * FavoritesApi and an AddressUtils from their providers and passes them to
 * ModulesModule.provideRouteSearchProvider.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CarManagerFactory implements Factory<RouteRepository> {
    public final ModulesModule module;

    public final Provider<Repository> repositoryProvider;

    public final Provider<FavoritesApi> favoritesApiProvider;

    public final Provider<AddressUtils> addressUtilsProvider;

    /**
     * Only stores the providers, so no dependency is created until get() runs.
     */
    public CarManagerFactory(
            ModulesModule module,
            Provider<Repository> repositoryProvider,
            Provider<FavoritesApi> favoritesApiProvider,
            Provider<AddressUtils> addressUtilsProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.favoritesApiProvider = favoritesApiProvider;
        this.addressUtilsProvider = addressUtilsProvider;
    }

    @Override
    public RouteRepository get() {
        // Providers are resolved on each call, so whether instances are shared depends on how each
        // provider is scoped. A null result from the module method throws NullPointerException
        // with this message rather than injecting null.
        return
                Preconditions.checkNotNull(
                        module.provideRouteSearchProvider(
                                repositoryProvider.get(), favoritesApiProvider.get(),
                                addressUtilsProvider.get()),
                        "Cannot return null from a non-@Nullable @Provides method");
    }


}
