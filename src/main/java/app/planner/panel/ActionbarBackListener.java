/*
 * Click listener that hands any click to the held activity's onBackPressed, so a button in the
 * action bar acts like the back key.
 */
package app.planner.panel;

import android.view.View;

import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;

public final class ActionbarBackListener implements View.OnClickListener {
  public final ActionbarActivity activity;

  public ActionbarBackListener(ActionbarActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }
}
