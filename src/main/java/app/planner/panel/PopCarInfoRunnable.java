/*
 * Pops every back-stack entry above the one named after OverlayCarInfoFragment; flag 0 keeps that
 * entry itself, and nothing pops if it is absent.
 */
package app.planner.panel;

import com.here.hereautomobilecompanion.ui.car.OverlayCarInfoFragment;
import com.here.hereautomobilecompanion.ui.common.MainActivity;

public final class PopCarInfoRunnable implements Runnable {
  public final MainActivity activity;

  public PopCarInfoRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity
        .getSupportFragmentManager()
        .popBackStack(OverlayCarInfoFragment.class.getSimpleName(), 0);
  }
}
