/*
 * Dagger factory that returns UserModeController.provideUserModeController on each get; a null
 * from that provider throws NullPointerException instead of being injected.
 */
package app.controller;

import com.here.hereautomobilecompanion.controller.UserModeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModeControllerFactory implements Factory {

  @Override
  public Object get() {
    return Preconditions.checkNotNull(UserModeController.provideUserModeController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final UserModeControllerFactory INSTANCE = new UserModeControllerFactory();

}
