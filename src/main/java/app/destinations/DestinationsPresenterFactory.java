/*
 * Dagger factory that builds a new DestinationsPresenter on each get call, taking a
 * DestinationsModel from the injected provider at that moment rather than at construction.
 */
package app.destinations;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsModel;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DestinationsPresenterFactory implements Factory {
  public final Provider<DestinationsModel> model;

public DestinationsPresenterFactory(
    final Provider<DestinationsModel> model) {
    this.model = model;
  }

  @Override
  public final Object get() {
    return new DestinationsPresenter(model.get());
  }
}
