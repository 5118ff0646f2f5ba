/*
 * Dagger factory that builds a fresh RouteController on every get() call and injects its
 * CompanionAppContext by field assignment, asking the provider again each time.
 */
package app.route.task;

import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.route.RouteController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteControllerFactory implements Factory<RouteController>{
  public final Provider<CompanionAppContext> contextProvider;

  public RouteControllerFactory (
          Provider<CompanionAppContext> companionAppContextProvider) {
    this.contextProvider = companionAppContextProvider;
  }

  @Override public RouteController get() {
    RouteController controller =
            new RouteController();
    // The context is assigned after construction, so the controller has no context while its
    // constructor runs.
    controller.companionAppContext = contextProvider.get();
    return controller;
  }

}
