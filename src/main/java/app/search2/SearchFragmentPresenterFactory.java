/*
 * Dagger factory that builds a new SearchFragmentPresenter per get() call, using a model taken
 * from the model provider. Whether models are shared follows that provider's scope.
 */
package app.search2;

import com.here.hereautomobilecompanion.ui.search.SearchFragmentModel;
import com.here.hereautomobilecompanion.ui.search.SearchFragmentPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFragmentPresenterFactory implements Factory<SearchFragmentPresenter> {
  public final Provider<SearchFragmentModel> modelProvider;

  public SearchFragmentPresenterFactory(Provider<SearchFragmentModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchFragmentPresenter get() {
    return new SearchFragmentPresenter(modelProvider.get());
  }
}
