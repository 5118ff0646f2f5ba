/*
 * Dagger factory that builds a NavigationFlowController on each get() and sets its two fields from
 * the providers, so the controller's constructor takes no dependencies.
 */
package app.planner.panel;

import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.common.NavigationFlowController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationFlowControllerFactory implements Factory<NavigationFlowController> {
  public final Provider<PeriodicSyncController> periodicSyncProvider;

  public final Provider<SearchController> searchProvider;

  public NavigationFlowControllerFactory(
      Provider<PeriodicSyncController> periodicSyncProvider,
      Provider<SearchController> searchProvider) {
    this.periodicSyncProvider = periodicSyncProvider;
    this.searchProvider = searchProvider;
  }

  @Override
  public NavigationFlowController get() {
    // The factory keeps no instance: every call builds a fresh controller and asks both providers
    // again.
    NavigationFlowController instance = new NavigationFlowController();
    instance.periodicSyncController = periodicSyncProvider.get();
    // The field named searchProvider receives the SearchController value itself, not a Provider.
    instance.searchProvider = searchProvider.get();
    return instance;
  }
}
