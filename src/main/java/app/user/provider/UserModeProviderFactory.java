/*
 * Dagger factory that builds a UserModeProvider wired to the route store from the given provider.
 */
package app.user.provider;

import com.here.automotive.sdk.mobile.providers.UserModeProvider;

import app.routing.sync.PreferredCarPoller;
import app.routing.sync.RouteStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserModeProviderFactory implements Factory {
  public final Provider<RouteStore> carsModuleProvider;

  public UserModeProviderFactory(Provider<RouteStore> provider) {
    this.carsModuleProvider = provider;
  }

  @Override
  public Object get() {
    // Each get call makes a new provider and asks the store provider again, so instances share a
    // store only if that provider returns the same one.
    UserModeProvider result = new UserModeProvider();
    result.carsModule = carsModuleProvider.get();
    // The constructor built the poller before the store was set; it needs the store.
    result.modes.set(0, new PreferredCarPoller(result.carsModule));
    return result;
  }
}
