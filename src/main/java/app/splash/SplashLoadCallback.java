/*
 * Handles the result of splash start-up work, which SplashStartTask delivers on the main thread,
 * and decides what the splash screen does next. On failure it logs first. An engine init error of
 * FILE_RW_ERROR queues a high-priority alert with a settings action, and USAGE_EXPIRED queues one
 * with an update action. Any other engine error leaves the screen as it is, and any non-engine
 * failure finishes the splash screen. On success it builds an intent carrying only the launch
 * intent's action and data, refreshes the login, and passes that intent to
 * PostLoginNavigationCallback when the refresh finishes.
 */
package app.splash;

import android.content.Intent;
import android.util.Log;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.ui.SplashScreen;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.dialogs.AppSettingsClickListener;
import app.dialogs.DialogQueueManager;
import app.lifecycle.EngineInitException;
import app.login.PostLoginNavigationCallback;
import app.map.UpdateClickListener;
import app.ui.callback.ActivityCallback;

import java.util.List;

public class SplashLoadCallback extends ActivityCallback {

    public final SplashScreen splashScreen;

    public SplashLoadCallback(SplashScreen splashScreen, BaseActivity activity) {
        super(activity);
        this.splashScreen = splashScreen;
    }

    @Override
    public void handleFailure(Throwable t, BaseActivity activity) {

        // The throwable may be null, in which case "unknown" is logged in place of its message.
        Log.e("SplashScreen", new StringBuilder("Impossible to initialize application: ").append(t != null ? t.getMessage() : "unknown").toString());
        final SplashScreen splashScreen = this.splashScreen;
        final DialogBuilder dialogBuilder = splashScreen.dialogBuilder;
        // Both alerts go through the shared dialog queue at this same high priority.
        DialogQueueManager.DialogPriority heigh = DialogQueueManager.DialogPriority.PRIORITY_HIGH;

        if (t instanceof EngineInitException) {
            // The engine's error code is read from the exception's public field and picks the
            // dialog.
            OnEngineInitListener.Error error = ((EngineInitException) t).error;

            if (error == OnEngineInitListener.Error.FILE_RW_ERROR) {

                // The last argument of createAlertDialog is the click listener; here it gets the
                // dialog builder and the splash screen.
                DialogQueueManager.Holder.INSTANCE.
                        show(
                                dialogBuilder.createAlertDialog(
                                        splashScreen,
                                        splashScreen.getString(R.string.error_alert_title),
                                        splashScreen.getString(R.string.start_application_problem),
                                        null,
                                        splashScreen.getString(R.string.general_ok_button),
                                        splashScreen.getString(R.string.action_settings),
                                        new AppSettingsClickListener(dialogBuilder, splashScreen)),
                                heigh, null, null);
            }

            else if (error == OnEngineInitListener.Error.USAGE_EXPIRED) {

                // Same layout of arguments as the file error alert, with the expiry message and an
                // update listener.
                DialogQueueManager.Holder.INSTANCE.
                        show(
                                dialogBuilder.createAlertDialog(
                                        splashScreen,
                                        splashScreen.getString(R.string.error_alert_title),
                                        splashScreen.getString(R.string.start_application_expired),
                                        null,
                                        splashScreen.getString(R.string.general_ok_button),
                                        splashScreen.getString(R.string.action_update),
                                        new UpdateClickListener(splashScreen)),
                                heigh, null, null);
            }
        }
        else {
            // Covers every throwable that is not an EngineInitException, including a null one.
            splashScreen.finish();
        }
    }

    @Override
    public void handleSuccess(Object result, BaseActivity activity) {
        final String message = "continueLoading().onSuccess(); result = " + ((List) result);
        final SplashScreen splashScreen = this.splashScreen;
        final AuthController authController = splashScreen.authController;
        // Only the action and data are copied, so extras and flags of the launch intent do not
        // reach post-login navigation.
        final Intent singular = new Intent();
        singular.setAction(splashScreen.getIntent().getAction());
        singular.setData(splashScreen.getIntent().getData());
        final ListenableFuture future = authController.refreshLogin();
        // directExecutor runs the navigation callback on whichever thread completes the refresh
        // future.
        Futures.addCallback(future, new PostLoginNavigationCallback(singular, splashScreen), MoreExecutors.directExecutor());
    }
}
