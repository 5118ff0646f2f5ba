/*
 * Builds the application's dependency graph by hand as providers, each wrapped in DoubleCheck so
 * its factory runs at most once and later calls return the same instance. The constructor wires
 * them in dependency order from the builder's modules and also stores those modules.
 */
package app.inject;

import com.here.automotive.sdk.mobile.internal.module.ModulesModule;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.providers.UserModeProvider;

import places.category.RepositoryFactory;
import places.util.AddressUtilsFactory;
import app.routing.sync.CarManagerFactory;
import app.routing.sync.FavoritesApi;
import app.routing.sync.ProvidedFavoritesApiFactory;
import app.routing.sync.RouteEngineFactory;
import app.routing.sync.RouteRepository;
import app.routing.sync.RouteService2;
import app.routing.sync.RouteStore;
import app.routing.sync.ProvidedPlaceSettingsFactory;
import app.routing.sync.RoutingEngineFactory;
import app.user.provider.UserModeProviderFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ComponentImpl implements AppComponent
{
  public Provider<Repository> repository;
  public Provider<RouteStore> userProvider;
  public Provider<FavoritesApi> sessionProvider;
  public Provider<RouteRepository> tokenProvider;
  public Provider<RouteService2> accountProvider;
  public ModulesModule modules;
  public Provider<UserModeProvider> userModeProvider;

  public ComponentImpl(Builder builder) {
    // initialize the fields
    repository = DoubleCheck.provider(RepositoryFactory.INSTANCE);
    // Each provider must be created before any factory that takes it, for example sessionProvider
    // needs repository and userProvider, so reordering these lines would hand null providers to
    // the factories.
    userProvider = DoubleCheck.provider(new ProvidedPlaceSettingsFactory(builder.modules, repository, AddressUtilsFactory.INSTANCE));
    sessionProvider = DoubleCheck.provider(new ProvidedFavoritesApiFactory(builder.modules, repository, userProvider, AddressUtilsFactory.INSTANCE));
    tokenProvider = DoubleCheck.provider(new CarManagerFactory(builder.modules, repository, sessionProvider, AddressUtilsFactory.INSTANCE));
    accountProvider = DoubleCheck.provider(new RouteEngineFactory(builder.modules, sessionProvider, userProvider, tokenProvider, RoutingEngineFactory.INSTANCE, AddressUtilsFactory.INSTANCE));
    this.modules = builder.modules;
    userModeProvider = DoubleCheck.provider(new UserModeProviderFactory(userProvider));
  }

  /**
   * Builder for {@link ComponentImpl}.
   */
  public static final class Builder {

    /**
     * Must be set before the builder is passed to ComponentImpl, since the constructor reads it
     * directly with no null check.
     */
    public ModulesModule modules;

    public Builder() {
    }

  }
}
