/*
 * Dagger factory that returns a new SearchFragmentModel on each get(). The SearchController is
 * fetched from the provider at that call, not when the factory is built.
 */
package app.search2;

import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.search.SearchFragmentModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFragmentModelFactory implements Factory<SearchFragmentModel> {
  public final Provider<SearchController> controllerProvider;

  public SearchFragmentModelFactory(Provider<SearchController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public SearchFragmentModel get() {
    return new SearchFragmentModel(controllerProvider.get());
  }
}
