/*
 * Dagger factory that builds a new OverlayBaseModel on each get(), passing the MapContext the
 * provider returns at that call; it keeps no instance between calls.
 */
package ui.base.mvp;

import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.map.MapContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayBaseModel_Factory implements Factory<OverlayBaseModel> {
  public final Provider<MapContext> presenterProvider;

  public OverlayBaseModel_Factory(Provider<MapContext> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public OverlayBaseModel get() {
    return new OverlayBaseModel(presenterProvider.get());
  }
}
