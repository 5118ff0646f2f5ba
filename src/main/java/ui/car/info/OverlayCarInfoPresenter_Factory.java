/*
 * Dagger factory that constructs a fresh OverlayCarInfoPresenter on every get(), taking its
 * OverlayBaseModel from the provider at call time, so any sharing of that model is decided by the
 * provider.
 */
package ui.car.info;

import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayCarInfoPresenter_Factory implements Factory<OverlayCarInfoPresenter> {
  public final Provider<OverlayBaseModel> presenterProvider;

  public OverlayCarInfoPresenter_Factory(Provider<OverlayBaseModel> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public OverlayCarInfoPresenter get() {
    return new OverlayCarInfoPresenter(presenterProvider.get());
  }
}
