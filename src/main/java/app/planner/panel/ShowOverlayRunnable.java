/*
 * Shows an overlay fragment in the map overlay container as a new back-stack entry named after its
 * class. It first pops the top entry when the current overlay is a traffic events list, or when
 * the current and new overlays are the same kind (PT station, search or place). This makes
 * same-kind overlays replace each other instead of stacking up.
 */
package app.planner.panel;

import androidx.fragment.app.FragmentTransaction;

import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.jaguar.routeplanner.R;

import app.place.overlay.OverlayPtStationFragment;
import app.place.overlay.PlaceOverlayFragment;
import app.place.overlay.SearchFragment2;
import app.place.overlay.TrafficEventsFragment;

public final class ShowOverlayRunnable implements Runnable {
  public final MainActivity activity;
  public final OverlayBaseFragment overlay;

  public ShowOverlayRunnable(MainActivity activity, OverlayBaseFragment overlay) {
    this.activity = activity;
    this.overlay = overlay;
  }

  @Override
  public final void run() {
    // A traffic events overlay is popped whatever overlay comes next; the other three are popped
    // only for one of their own kind.
    if (activity.currentOverlay instanceof TrafficEventsFragment
        || (activity.currentOverlay instanceof OverlayPtStationFragment
            && overlay instanceof OverlayPtStationFragment)
        || (activity.currentOverlay instanceof SearchFragment2
            && overlay instanceof SearchFragment2)
        || (activity.currentOverlay instanceof PlaceOverlayFragment
            && overlay instanceof PlaceOverlayFragment)) {
      // The pop and the commit below are both queued on the same fragment manager, so the pop runs
      // before the replace.
      activity.getSupportFragmentManager().popBackStack();
    }
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    transaction.replace(
        R.id.map_overlay_container, overlay, overlay.getClass().getSimpleName());
    transaction.addToBackStack(overlay.getClass().getSimpleName());
    transaction.commit();
  }
}
