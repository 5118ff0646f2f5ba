/*
 * Used when the car-check progress dialog is cancelled: it reinitializes authentication with the
 * application context and the activity's auth controller, then passes the outcome through
 * LoginErrorHandler.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import app.controller.auth.AuthInitializer;
import app.controller.auth.LoginErrorHandler;

public class ClearDataOnCancelListener implements DialogInterface.OnCancelListener {

    public final HereAccountActivity activity;

    public ClearDataOnCancelListener(HereAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context applicationContext = activity.getApplicationContext();
        AuthController authController = activity.authController;
        // The transformed future is not kept; the chain runs for its side effects, and
        // LoginErrorHandler runs on the thread that completes the initialize future.
        Futures.transform(AuthInitializer.initialize(applicationContext, authController),
                new LoginErrorHandler(authController, applicationContext), MoreExecutors.directExecutor());
    }
}
