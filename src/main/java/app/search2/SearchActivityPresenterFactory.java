/*
 * Dagger factory that creates a fresh SearchActivityPresenter on every get() call. The model comes
 * from the model provider at call time, so whether models are shared depends on that provider's
 * scope.
 */
package app.search2;

import com.here.hereautomobilecompanion.ui.search.SearchActivityModel;
import com.here.hereautomobilecompanion.ui.search.SearchActivityPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchActivityPresenterFactory implements Factory<SearchActivityPresenter> {
  public final Provider<SearchActivityModel> modelProvider;

  public SearchActivityPresenterFactory(Provider<SearchActivityModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchActivityPresenter get() {
    return new SearchActivityPresenter(modelProvider.get());
  }
}
