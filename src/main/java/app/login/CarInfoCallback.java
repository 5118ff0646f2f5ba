/*
 * Handles the result of refreshing the preferred car after sign-in. On success it leaves the login
 * screen for the first-use screen or the main screen, carrying over the launching intent's action
 * and data. On failure it dismisses the progress dialog. It then either logs out and shows the
 * no-car status dialog, or shows the general error.
 */
package app.login;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity.LoginError;
import com.here.hereautomobilecompanion.ui.showcase.ftu.FtuActivity;

import android.content.Intent;

import app.result.Callbacks;
import app.result.ErrorCode2;
import app.sender.model.PlaceModel;
import app.showcase.ShowcasePreferences;

public class CarInfoCallback implements FutureCallback {

    public final HereAccountActivity activity;

    public CarInfoCallback(HereAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        Intent intent;
        PlaceModel pc = (PlaceModel) o;
        if (ShowcasePreferences.getInstance().genShowcaseEnabled.getValue()) {
            intent = new Intent(this.activity, FtuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent = new Intent(this.activity, MainActivity.class);
        }

        // Copying the action and data forwards whatever deep link started the login screen to the
        // next activity.
        intent.setAction(this.activity.getIntent().getAction());
        intent.setData(this.activity.getIntent().getData());
        this.activity.startActivity(intent);
        // Dismissal is posted to the activity's handler rather than run inline, so it runs on the
        // handler's thread after this callback returns; with the direct executor, this callback
        // itself may run on a background thread.
        activity.handler.post(new DismissDialogRunnable(activity));
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onFailure(Throwable th) {
        activity.handler.post(new DismissDialogRunnable(activity));
        if (Callbacks.errorCodesOf(th).containsCode(ErrorCode2.NO_CAR_FOUND)) {
            activity.authController.logout();
            HereAccountActivity hereAccountActivity = activity;
            LoginError loginError = LoginError.NO_CAR_FOUND;
            hereAccountActivity.handler.post(new ShowStatusDialogRunnable(hereAccountActivity, loginError));
            return;
        }
        HereAccountActivity hereAccountActivity2 = activity;
        hereAccountActivity2.handler.post(new GeneralErrorRunnable(hereAccountActivity2));
    }
}
