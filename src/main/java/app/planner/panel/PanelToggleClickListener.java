package app.planner.panel;

import android.view.View;

/**
 * Reads pagerAdapter.panelLayout at click time, so a replaced layout is picked up.
 */
public class PanelToggleClickListener implements View.OnClickListener {

  public final OverlayPagerAdapter pagerAdapter;

  public PanelToggleClickListener(OverlayPagerAdapter pagerAdapter) {
    this.pagerAdapter = pagerAdapter;
  }

  @Override
  public void onClick(View view) {
    // Uses the same check that OverlayPagerAdapter stores as SLIDING_PANEL_OPENED_EXTRA.
    if (pagerAdapter.panelLayout.j() || pagerAdapter.panelLayout.e()) {
      this.pagerAdapter.panelLayout.a();
    } else {
      pagerAdapter.panelLayout.c(pagerAdapter.panelLayout.z);
    }
  }
}
