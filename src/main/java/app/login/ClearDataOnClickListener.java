/*
 * Click counterpart of ClearDataOnCancelListener, attached to the close button of the car-check
 * progress dialog; it starts the same auth reinitialization and LoginErrorHandler chain.
 */
package app.login;

import android.content.Context;
import android.view.View;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import app.controller.auth.AuthInitializer;
import app.controller.auth.LoginErrorHandler;

public class ClearDataOnClickListener implements View.OnClickListener {

    public final HereAccountActivity activity;

    public ClearDataOnClickListener(HereAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Context applicationContext = activity.getApplicationContext();
        AuthController authController = activity.authController;
        // Each click starts a new chain, so repeated clicks before the dialog closes call
        // initialize again each time.
        Futures.transform(AuthInitializer.initialize(applicationContext, authController),
                new LoginErrorHandler(authController, applicationContext), MoreExecutors.directExecutor());
    }
}
