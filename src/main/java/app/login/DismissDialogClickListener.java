/*
 * Click handler for the no-car dialog's close button; it passes the dialog to the activity's
 * restartActivity, the same call that dialog's cancel listener makes.
 */
package app.login;

import android.app.Dialog;
import android.view.View;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
  public final HereAccountActivity activity;

  public final Dialog dialog;

  @Override
  public final void onClick(
      final View view) {
    activity.restartActivity(dialog);
  }

  public DismissDialogClickListener(
      final HereAccountActivity hereAccountActivity,
      final Dialog dialog) {
    activity = hereAccountActivity;
    this.dialog = dialog;
  }
}
