/*
 * Click handler that opens the login activity's password recovery dialog; the clicked view is not
 * used, so one instance can serve any button.
 */
package app.login;

import android.view.View;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class RetryClickListener
    implements View.OnClickListener {

    public final HereAccountActivity activity;

    @Override
    public final void onClick(final View v) {
        activity.showPasswordRecoveryDialog();
    }

    public RetryClickListener(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
