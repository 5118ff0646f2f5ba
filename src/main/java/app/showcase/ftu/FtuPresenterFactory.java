/*
 * Dagger factory whose get builds a new FtuActivityPresenter on each call, passing the FtuModel
 * the provider supplies at that moment.
 */
package app.showcase.ftu;

import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivityPresenter;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FtuPresenterFactory implements Factory<FtuActivityPresenter> {
  public final Provider<FtuModel> modelProvider;

  public FtuPresenterFactory(Provider<FtuModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public FtuActivityPresenter get() {
    return new FtuActivityPresenter(modelProvider.get());
  }
}
