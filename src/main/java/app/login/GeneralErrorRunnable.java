/*
 * Shows the general login error dialog with no settings when run; callers post it to the
 * activity's handler so the dialog opens on that handler's thread.
 */
package app.login;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class GeneralErrorRunnable
    implements Runnable {

    public final HereAccountActivity activity;

    @Override
    public final void run() {
        activity.showLoginErrorDialog(HereAccountActivity.LoginError.GENERAL_ERROR, null);
    }

    public GeneralErrorRunnable(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
