/*
 * Receives the result of the logout chained after a terms-acceptance error and shows the
 * terms-acceptance login dialog, passing that result as a SettingsPair.
 */
package app.login;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity.LoginError;

import app.config.SettingsPair;
import app.ui.callback.ActivityCallback;

public class TermsAcceptanceCallback extends ActivityCallback {

    public final HereAccountActivity activity;

    public TermsAcceptanceCallback(HereAccountActivity activity, BaseActivity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Object result, BaseActivity activity) {
        // A success value of another type throws ClassCastException at this cast. The activity
        // parameter is ignored in favour of the stored field.
        SettingsPair settingsPair = (SettingsPair) result;
        HereAccountActivity hereAccountActivity = this.activity;
        LoginError loginError = LoginError.TOS_ACCEPTANCE_REQUIRED;
        hereAccountActivity.showLoginErrorDialog(loginError, settingsPair);
    }
}
