package app.controller;

import com.google.common.base.Function;
import com.here.automotive.sdk.mobile.providers.UserModeProvider;
import com.here.hereautomobilecompanion.controller.UserModeController;

import app.routing.sync.Startable;

/**
 * Increments or decrements the user mode counter; starts all modes on increment and stops them
 * when the counter returns to zero.
 */
public class UserModeToggleFunction implements Function {

  public final boolean add;

  public UserModeToggleFunction(UserModeController controller, boolean add) {
    this.add = add;
  }

  @Override
  public Object apply(Object input) {
    UserModeProvider userModeProvider = (UserModeProvider)input;

    if (add) {
      // Increment start/stop counter and invoke start method
      final int counter = userModeProvider.modeCounter.incrementAndGet();
      // After an increment from zero or more, the counter is positive, so every add calls start on
      // all modes, not only the first.
      if (counter > 0) {
        // Start all modes
        for (Startable mode : userModeProvider.modes) {
          mode.start();
        }
      }
    }
    else {
      // skip if counter is already at zero
      int current;
      do {
        current = userModeProvider.modeCounter.get();
      } while (current != 0
          && !userModeProvider.modeCounter.compareAndSet(current, current - 1));
      if (current != 0) {
        // Decrement the start/stop counter and invoke stop method when it goes to zero.
        final int counter = current - 1;

        // Modes stop only on the transition to zero.
        if (counter == 0) {
          // Stop all modes
          for (Startable mode : userModeProvider.modes) {
            mode.stop();
          }
        }
      }
    }

    // The value is always null; callers only rely on completion.
    return null;
  }
}
