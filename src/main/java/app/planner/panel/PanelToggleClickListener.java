/*
 * Toggles the adapter's sliding panel on click: an ANCHORED or EXPANDED panel collapses, and any
 * other state is anchored. The panel is read from the adapter at click time.
 */
package app.planner.panel;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelToggleClickListener implements View.OnClickListener {

  public final OverlayPagerAdapter pagerAdapter;

  public PanelToggleClickListener(OverlayPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public void onClick(View view) {
    if (pagerAdapter.panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || pagerAdapter.panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
      this.pagerAdapter.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    } else {
      pagerAdapter.panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }
  }
}
