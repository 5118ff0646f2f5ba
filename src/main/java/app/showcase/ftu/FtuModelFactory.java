/*
 * Dagger factory shared as INSTANCE whose get returns a new FtuModel on each call.
 */
package app.showcase.ftu;

import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuModel;

import dagger.internal.Factory;

/*
 * A factory for {@link FtuModel}.
 */
public final class FtuModelFactory implements Factory<FtuModel> {
  public static final FtuModelFactory INSTANCE = new FtuModelFactory();

  @Override
  public FtuModel get() {
    return new FtuModel();
  }
}
