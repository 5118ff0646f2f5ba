/*
 * Dagger factory that creates a FavoritesApi by passing a repository, a RouteStore and address
 * utilities to the module's provideSearchProvider. It does no caching, so every get() reads each
 * provider again and calls the module again.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FavoritesApi. RouteStore comes through its own provider, so each get() may
 * also build RouteStore.
 */
public final class ProvidedFavoritesApiFactory implements Factory<FavoritesApi> {
  public final ModulesModule module;

  public final Provider<Repository> repositoryProvider;

  /**
   * Supplies the RouteStore that is passed as the second argument to provideSearchProvider.
   */
  public final Provider<RouteStore> placeSettingsProvider;

  public final Provider<AddressUtils> addressUtilsProvider;

  public ProvidedFavoritesApiFactory(
      ModulesModule module,
      Provider<Repository> repositoryProvider,
      Provider<RouteStore> placeSettingsProvider,
      Provider<AddressUtils> addressUtilsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.placeSettingsProvider = placeSettingsProvider;
    this.addressUtilsProvider = addressUtilsProvider;
  }

  @Override
  public FavoritesApi get() {
    // Arguments are taken in the order repository, route store, address utils. A null result from
    // the module throws a NullPointerException carrying this message, so it is never returned to
    // callers.
    return Preconditions.checkNotNull(module.provideSearchProvider(repositoryProvider.get(),
        placeSettingsProvider.get(), addressUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
