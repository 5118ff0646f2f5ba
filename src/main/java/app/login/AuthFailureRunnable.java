/*
 * Maps the error codes of a failed sign-in to what the login screen does next. The checks run in a
 * fixed order, so a result holding several codes is handled by the first match: invalid
 * credentials, illegal user id, terms acceptance, connection timeout, then the general error. Four
 * branches open the login error dialog with no settings. The terms branch instead logs out once
 * the auth SDK is ready and lets TermsAcceptanceCallback show the terms dialog.
 */
package app.login;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity.LoginError;

import java.util.concurrent.Executor;

import app.controller.auth.LogoutFunction;
import app.result.ErrorCode2;
import app.result.ErrorCodes;

public class AuthFailureRunnable implements Runnable {

    public final HereAccountActivity activity;

    public final ErrorCodes result;

    public AuthFailureRunnable(HereAccountActivity activity, ErrorCodes result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.containsCode(ErrorCode2.AUTH_INVALID_CREDENTIALS)) {
            HereAccountActivity hereAccountActivity = activity;
            LoginError loginError = LoginError.INVALID_CREDENTIALS;
            hereAccountActivity.showLoginErrorDialog(loginError, null);
        } else if (this.result.containsCode(ErrorCode2.AUTH_ILLEGAL_USER_ID)) {
            HereAccountActivity hereAccountActivity2 = activity;
            LoginError loginError2 = LoginError.ILLEGAL_USERID;
            hereAccountActivity2.showLoginErrorDialog(loginError2, null);
        } else if (this.result.containsCode(ErrorCode2.AUTH_TERMS_ACCEPTANCE_REQUIRED)) {
            HereAccountActivity hereAccountActivity3 = activity;
            // The logout is chained on sdkInitialized through transformAsync, so it starts only
            // after that future completes; if initialization fails, the logout is skipped and the
            // failure goes to the callback instead.
            SettableFuture sessionFuture = hereAccountActivity3.authController.sdkInitialized;
            LogoutFunction logoutFunction = new LogoutFunction(hereAccountActivity3.authController);
            Executor directExecutor = MoreExecutors.directExecutor();
            Futures.addCallback(Futures.transformAsync(sessionFuture, logoutFunction, directExecutor),
                    new TermsAcceptanceCallback(this.activity, this.activity), directExecutor);
        } else if (this.result.containsCode(ErrorCode2.CONNECTION_TIMEOUT)) {
            HereAccountActivity hereAccountActivity4 = activity;
            LoginError loginError3 = LoginError.DEVICE_OFFLINE;
            hereAccountActivity4.showLoginErrorDialog(loginError3, null);
        } else {
            // Any code not tested above, including a result with no codes, falls through to the
            // general error.
            HereAccountActivity hereAccountActivity5 = activity;
            LoginError loginError4 = LoginError.GENERAL_ERROR;
            hereAccountActivity5.showLoginErrorDialog(loginError4, null);
        }
    }
}
