/*
 * Dismisses whichever dialog the login activity's dialog field holds when this runs, not when it
 * is posted; it is posted through the activity's handler.
 */
package app.login;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class DismissDialogRunnable implements Runnable {
  public final HereAccountActivity activity;

  @Override
  public final void run() {

    activity.dialog.dismiss();
  }

  public DismissDialogRunnable(final HereAccountActivity hereAccountActivity) {
    activity = hereAccountActivity;
  }
}
