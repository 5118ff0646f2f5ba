/*
 * Builds a RouteStore from a repository and address utilities, reading both providers and calling
 * the module afresh on every get() without caching.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that builds RouteStore through the module's provideAddressProvider method.
 */
public final class ProvidedPlaceSettingsFactory implements Factory<RouteStore> {
  public final ModulesModule module;

  public final Provider<Repository> repositoryProvider;

  public final Provider<AddressUtils> addressUtilsProvider;

  public ProvidedPlaceSettingsFactory(
      ModulesModule module,
      Provider<Repository> repositoryProvider,
      Provider<AddressUtils> addressUtilsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.addressUtilsProvider = addressUtilsProvider;
  }

  @Override
  public RouteStore get() {
    // The repository is read before the address utils. A null result from the module throws a
    // NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.provideAddressProvider(
        repositoryProvider.get(), addressUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
