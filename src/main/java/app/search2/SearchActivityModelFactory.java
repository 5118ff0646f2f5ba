/*
 * Dagger factory that builds a new SearchActivityModel on every get(). It takes the
 * CarInfoController from the injected provider at call time, not at construction.
 */
package app.search2;

import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.ui.search.SearchActivityModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchActivityModelFactory implements Factory<SearchActivityModel> {
  public final Provider<CarInfoController> carInfoControllerProvider;

  public SearchActivityModelFactory(Provider<CarInfoController> carInfoControllerProvider) {
    this.carInfoControllerProvider = carInfoControllerProvider;
  }

  @Override
  public SearchActivityModel get() {
    return new SearchActivityModel(carInfoControllerProvider.get());
  }
}
