/*
 * Signs the user in with an email and password, sends password-reset mail, and asks for
 * terms-of-service acceptance when a sign-in needs it. onCreate injects dependencies, restores a
 * remembered email and attaches the screen's listeners. signIn and the reset flow each chain work
 * onto authController.sdkInitialized. The pending login future is stored on the controller under
 * its lock, so onBackPressed can cancel it. setLoading blocks all touches while a request runs.
 * Prompts and errors are queued through DialogQueueManager, and their button clicks come back to
 * onButtonClick keyed by request code, where accepting the terms calls signIn again.
 */
package com.here.hereautomobilecompanion.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.auth.AppConfiguration;
import com.here.hereautomobilecompanion.controller.auth.AuthController;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.widget.CCCheckBox;
import com.here.hereautomobilecompanion.widget.CCEditText;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.result.Callbacks;
import app.result.ErrorCode2;
import app.result.ErrorCodes;
import app.controller.auth.EmailLoginFunction;
import app.controller.auth.LoginFunction;
import app.controller.auth.SdkInitializer;
import app.login.AuthFailureRunnable;
import app.login.CarSyncSuccessCallback;
import app.login.EmailFocusChangeListener;
import app.login.EmailHintClickListener;
import app.login.EnterKeyListener;
import app.login.HideKeyboardClickListener;
import app.login.PasswordVisibilityListener;
import app.login.RetryClickListener;
import app.login.TermsClickListener;
import app.ui.callback.ActivityCallback;
import app.ui.callback.MainThreadExecutor;
import app.dialogs.AlertLightDialog;
import app.dialogs.BaseAlertDialog;
import app.dialogs.BaseDialogFragment;
import app.dialogs.DialogQueueManager;
import app.dialogs.InputDialogFragment;
import app.util.StringUtils;
import app.config.SettingsPair;
import app.config.TokenPair;

import dagger.android.AndroidInjection;

import java.io.Serializable;
import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * {@link HereAccountActivity} lets the user sign in with their account.
 */

public class HereAccountActivity extends BaseActivity implements InputDialogFragment.InputListener, BaseAlertDialog.ClickHandler {
    /**
     * Used as the log tag when a sign-in fails.
     */
    public static final String TAG = HereAccountActivity.class.getName();

    public CCEditText usernameEdit;
    public CCEditText passwordEdit;
    public CCCheckBox rememberEmail;
    public Dialog dialog;

    public ProgressBar progressBar;
    public TextView helpText;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity. It
     * posts sign-in failure handling and has the help-text runnable removed from it in onPause.
     */
    public Handler handler = new Handler();
    /**
     * Written only by setLoading and read by dispatchTouchEvent; while false, every touch on the
     * window is swallowed.
     */
    public boolean touchEnabled = true;

    /**
     * Only five of these values have a case in showLoginErrorDialog: DEVICE_OFFLINE,
     * TOS_ACCEPTANCE_REQUIRED, INVALID_CREDENTIALS, ILLEGAL_USERID and GENERAL_ERROR.
     */
    public enum LoginError {
        DEVICE_OFFLINE,
        GENERAL_ERROR,
        ILLEGAL_USERID,
        TOS_ACCEPTANCE_REQUIRED,
        NO_CAR_FOUND,
        CAR_SYNC_IN_PROGRESS,
        INVALID_CREDENTIALS
    }

    @Inject
    public AuthController authController;
    @Inject
    public CarInfoController carInfoController;
    @Inject
    public DialogBuilder dialogBuilder;
    @Inject
    public AppConfiguration appConfig;

    /**
     * Passed to LoginFunction on each sign-in. It is set true or false by the terms dialog in
     * onButtonClick and starts false.
     */
    public boolean acceptedTos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dagger Android requires injection before super.onCreate, so the injected fields are set
        // before any restored fragment can use them.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.here_account_activity);

        usernameEdit = findViewById(R.id.username_edit);
        passwordEdit = findViewById(R.id.password_edit);
        rememberEmail = findViewById(R.id.remember_email);

        // Restore saved email in shared preferences
        SharedPreferences prefs = getSharedPreferences("savedEmailPref", Context.MODE_PRIVATE);
        // An empty string means no email is remembered. signIn writes "" when the box is
        // unchecked, so that case also restores nothing here.
        String email = prefs.getString("savedEmail", "");
        if (!email.isEmpty()) {
            usernameEdit.setText(email);
            rememberEmail.setChecked(true);
        }

        ToggleButton showPasswordButton = findViewById(R.id.show_password_button);
        TextView resetPasswordText = findViewById(R.id.reset_password);
        TextView tosPrivacyPolicyText = findViewById(R.id.view_terms_and_privacy);
        progressBar = findViewById(R.id.progress_indicator);

        // Each listener receives this activity or a view. The sign-in and recovery flows are
        // started from these listeners, not from this class directly.
        findViewById(R.id.login_in_button).setOnClickListener(new HideKeyboardClickListener(this));
        usernameEdit.setOnClickListener(new EmailHintClickListener(this));
        passwordEdit.setOnFocusChangeListener(new EmailFocusChangeListener(passwordEdit, getString(R.string.password_text)));
        passwordEdit.setOnKeyListener(new EnterKeyListener(this));
        showPasswordButton.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        resetPasswordText.setOnClickListener(new RetryClickListener(this));
        tosPrivacyPolicyText.setOnClickListener(new TermsClickListener(this));
    }

    /**
     * This activity is handed to the builder and implements InputDialogFragment.InputListener;
     * onInputEntered handles the entered text without checking which dialog sent it.
     */
    public final void showPasswordRecoveryDialog() {

        InputDialogFragment.InputBuilder inputBuilder = new InputDialogFragment.InputBuilder(this);
        inputBuilder.title = R.string.dialog_new_password_title;
        inputBuilder.prompt = R.string.dialog_new_password_prompt;
        inputBuilder.hint = R.string.email_address_text;
        // Combines the text input class with the email-address variation flag, as Android's
        // InputType constants are meant to be OR-ed.
        inputBuilder.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        inputBuilder.cancel = R.string.general_cancel_button;
        inputBuilder.confirm = R.string.CONTINUE;
        InputDialogFragment inputDialogFragment = (InputDialogFragment) inputBuilder
                .setRequestCode(R.id.recover_password_dialog_id)
                .build();

        DialogQueueManager.Holder.INSTANCE.show(inputDialogFragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "MailInputDialog");
    }

    @Override
    public void onInputEntered(DialogFragment dialog, int which, String input) {

        // A null, empty or malformed address, for example "user@", shows an error dialog with
        // request code check_mail_address_dialog_id. onButtonClick then reopens the recovery
        // dialog on any button, so the user loops until a valid address is given.
        if (StringUtils.isNullOrEmpty(input) || !Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            BaseDialogFragment dialogFragment = new AlertLightDialog.Builder(this)
                    .setTitle(R.string.error_alert_title)
                    .setMessage(R.string.error_invalid_userid)
                    .setPositiveButton(R.string.general_ok_button)
                    .setRequestCode(R.id.check_mail_address_dialog_id)
                    .build();

            DialogQueueManager.Holder.INSTANCE.show(dialogFragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "CheckRecoveryMailDialog");
            return;
        }

        // EmailLoginFunction runs only after sdkInitialized succeeds; if initialization fails,
        // that failure reaches handleFailure below. directExecutor runs the function on whichever
        // thread completes sdkInitialized.
        ListenableFuture<Void> future = Futures.transformAsync(authController.sdkInitialized,
                new EmailLoginFunction(authController, input), MoreExecutors.directExecutor());
        // Touches stay blocked until one of the two callback branches calls setLoading(false).
        setLoading(true);

        Futures.addCallback(future, new ActivityCallback<Void>(this) {
            @Override
            public void handleSuccess(Void result, BaseActivity activity) {
                setLoading(false);
                showResetEmailSentDialog();
            }

            @Override
            public void handleFailure(Throwable throwable, BaseActivity activity) {
                ErrorCodes errorCodes = Callbacks.errorCodesOf(throwable);

                setLoading(false);
                // A "no account for this address" result shows the same sent dialog as a success,
                // so the user sees the same outcome for known and unknown addresses.
                if (errorCodes.containsCode(ErrorCode2.AUTH_ACCOUNT_FOR_PWD_RESET_NOT_FOUND)) {
                    showResetEmailSentDialog();
                } else {
                    // Every other failure shows the network-timeout message, whatever the actual
                    // error codes were.
                    DialogQueueManager.Holder.INSTANCE.show(new AlertLightDialog.Builder(HereAccountActivity.this)
                            .setTitle(R.string.dialog_new_password_title)
                            .setMessage(R.string.dia_network_timed_out)
                            .setPositiveButton(R.string.general_ok_button)
                            .build(),
                            DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "NotificationFailedDialog");
                }
            }
        }, new MainThreadExecutor());
    }

    /**
     * Dismisses the dialog, re-runs application-level injection, then finishes this instance and
     * starts a fresh one, so the new screen is injected from the rebuilt component.
     */
    public final void restartActivity(DialogInterface dialog) {
        dialog.dismiss();

        // Re-initialize the application component before restarting this screen
        ((CompanionApp) getApplication()).injectDependencies();
        finish();
        Intent newStartedActivity = new Intent(this, HereAccountActivity.class);
        startActivity(newStartedActivity);
    }

    /**
     * Whitespace counts as blank: for "   ", trim() gives "" and the method returns true, as it
     * does for null.
     */
    public final boolean isBlank(Editable editable) {
        return editable == null || editable.toString().trim().equals("");
    }

    public final void signIn() {
        // The INVALID_CREDENTIALS case never reads settingsPair, so null is accepted here.
        if (isBlank(usernameEdit.getText()) || (isBlank(passwordEdit.getText()))) {
            showLoginErrorDialog(LoginError.INVALID_CREDENTIALS, null);
        } else {
            setLoading(true);
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            ListenableFuture<TokenPair> signInFuture;
            // The pending sign-in is kept on the controller so that it can be cancelled
            synchronized (authController) {
                ListenableFuture loginFuture = Futures.transformAsync(authController.sdkInitialized,
                        new LoginFunction(authController, acceptedTos, username, password), MoreExecutors.directExecutor());
                // The stored future is the login step itself, not the later SdkInitializer step.
                // Cancelling it from onBackPressed also ends signInFuture, which is chained on it.
                authController.loginFuture = loginFuture;
                // The SdkInitializer step turns the login result into the TokenPair delivered to
                // handleSuccess.
                signInFuture = Futures.transformAsync(loginFuture, SdkInitializer.INSTANCE, MoreExecutors.directExecutor());
            }
            Futures.addCallback(signInFuture, new CarSyncCallbackHolder(this) {
                @Override
                public void handleSuccess(TokenPair response, BaseActivity activity) {
                    // Refreshes the login and hands the result to CarSyncSuccessCallback along
                    // with this callback holder and the activity. Both run on directExecutor, on
                    // whichever thread completes the refresh.
                    Futures.addCallback(authController.refreshLogin(), new CarSyncSuccessCallback(this, HereAccountActivity.this), MoreExecutors.directExecutor());

                    // Save the email in shared preferences only if it should be remembered
                    SharedPreferences.Editor editor = getSharedPreferences("savedEmailPref", Context.MODE_PRIVATE).edit();
                    // With the box unchecked, "" is written, which clears any remembered email on
                    // the next launch. Without a successful sign-in, the stored value is left as
                    // it was.
                    editor.putString("savedEmail", rememberEmail.isChecked() ? String.valueOf(usernameEdit.getText()) : "");
                    editor.apply();
                }

                @Override
                public void handleFailure(Throwable t, BaseActivity activity) {
                    ErrorCodes errorCodes = Callbacks.errorCodesOf(t);
                    // Failure handling is posted to the handler rather than run inline; the parsed
                    // error codes go with it.
                    handler.post(new AuthFailureRunnable(HereAccountActivity.this, errorCodes));
                    Log.e(TAG, "Login failed: " + t);
                }

                @Override
                public void handleCompletion(boolean isCancelled, Throwable throwable) {
                    // Loading is cleared here, not in handleSuccess or handleFailure.
                    setLoading(false);
                }
            }, new MainThreadExecutor());
        }
    }

    /**
     * The sign-in callback, which hands its activity on to CarSyncSuccessCallback.
     */
    public abstract static class CarSyncCallbackHolder extends ActivityCallback<TokenPair> {
        /**
         * Kept as the concrete activity type, beside the BaseActivity held by ActivityCallback.
         */
        public final HereAccountActivity loginActivity;

        public CarSyncCallbackHolder(HereAccountActivity loginActivity) {
            super(loginActivity);
            this.loginActivity = loginActivity;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled without passing it to any view, which is how
        // setLoading disables buttons.
        return touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * Show or stop showing a loading spinner.  If <code>true</code>, we show a spinner.  If it is <code>false</code>,
     * we stop showing the spinner.
     * Also disables touch events so that the user is prevented to press any button.
     */
    public final void setLoading(boolean loadingIndicator) {
        touchEnabled = !loadingIndicator;
        progressBar.setVisibility(loadingIndicator ? View.VISIBLE : View.GONE);
    }

    public final void showLoginErrorDialog(LoginError loginError, SettingsPair settingsPair) {
        // Both terms-of-service branches attach their format arguments under this key.
        AlertLightDialog.TextArgKey htmlMessageKey = AlertLightDialog.TextArgKey.HTML_MESSAGE;

        AlertLightDialog.Builder dialogBuilder = new AlertLightDialog.Builder(this);
        switch (loginError) {
            case DEVICE_OFFLINE:
                dialogBuilder
                        .setMessage(R.string.offline_alert_description)
                        .setNegativeButton(R.string.offline_dialog_settings_button)
                        .setPositiveButton(R.string.general_cancel_button)
                        .setRequestCode(R.id.offline_login_error_dialog);
                break;
            case TOS_ACCEPTANCE_REQUIRED:
                dialogBuilder
                        .setPositiveButton(R.string.general_ok_button)
                        .setNegativeButton(R.string.disagree_tos);
                dialogBuilder.formattingLinkStyle = 1;
                dialogBuilder.formattingLinkColor = getResources().getColor(R.color.text_link_default);
                dialogBuilder.setRequestCode(R.id.accept_tos);

                // settingsPair must be non-null on this path. The "changed" variant formats one
                // argument (first); the first-time variant formats two (first and second).
                if (appConfig.tasAlreadyAgreed.getValue()) {
                    dialogBuilder.setTitle(R.string.tos_changed_alert_title);
                    Serializable[] messageArgs = {settingsPair.first};
                    dialogBuilder.htmlMessageId = R.string.tos_updated_alert_description;
                    dialogBuilder.putArgs(htmlMessageKey, messageArgs);
                } else {
                    dialogBuilder.setTitle(R.string.tos_alert_title);
                    Serializable[] messageArgs = {settingsPair.first, settingsPair.second};
                    dialogBuilder.htmlMessageId = R.string.tos_accepted;
                    dialogBuilder.putArgs(htmlMessageKey, messageArgs);
                }
                break;
            case INVALID_CREDENTIALS:
                dialogBuilder
                        .setTitle(R.string.error_alert_title)
                        .setMessage(R.string.wrong_credentials_hint_text)
                        .setPositiveButton(R.string.general_ok_button);
                break;
            case ILLEGAL_USERID:
                dialogBuilder
                        .setTitle(R.string.error_alert_title)
                        .setMessage(R.string.error_invalid_userid)
                        .setPositiveButton(R.string.general_ok_button);
                break;
            case GENERAL_ERROR:
                dialogBuilder
                        .setTitle(R.string.error_alert_title)
                        .setMessage(R.string.error_alert_description)
                        .setPositiveButton(R.string.general_ok_button);
                break;
        }

        // Every variant is queued with the same tag, "NotificationFailedDialog", also used by the
        // reset-failure dialog.
        BaseDialogFragment fragment = dialogBuilder.build();
        DialogQueueManager.Holder.INSTANCE.show(fragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "NotificationFailedDialog");
    }

    public final void showResetEmailSentDialog() {
        BaseDialogFragment dialogFragment = new AlertLightDialog.Builder(this)
                .setTitle(R.string.help_on_the_way)
                .setMessage(R.string.new_password_message_sent)
                .setPositiveButton(R.string.general_ok_button)
                .build();
        DialogQueueManager.Holder.INSTANCE.show(dialogFragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(), "NotificationSentDialog");
    }

    @Override
    public void onBackPressed() {
        // The decision is made inside the lock but acted on outside it, so no UI work runs while
        // the controller is locked.
        boolean cancelled;
        // A running sign-in is cancelled instead of leaving the screen
        synchronized (authController) {
            Future<?> signInFuture = authController.loginFuture;
            if (signInFuture != null && !signInFuture.isDone()) {
                // cancel(true) also interrupts the running task. The screen stays open, so a
                // second back press after completion leaves it.
                authController.loginFuture.cancel(true);
                cancelled = true;
            } else {
                cancelled = false;
            }
        }
        if (cancelled) {
            return;
        }
        // The task is sent to the background before this activity finishes, so leaving does not
        // reveal an earlier screen of the task.
        moveTaskToBack(true);
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending show of the help text so it cannot run while the activity is paused.
        handler.removeCallbacks(showHelpTextRunnable);
    }


    /**
     * Declared after onPause, but field initializers run at construction, so it is already set
     * when onPause removes it.
     */
    public Runnable showHelpTextRunnable = new Runnable() {
        @Override
        public void run() {
            helpText.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onButtonClick(BaseAlertDialog dialog, final int requestCode, BaseAlertDialog.DialogButton button) {
        switch (requestCode) {
            // The offline dialog's negative button carries the settings label; a DIALOG_CANCEL
            // click opens the system settings screen, and any other button just closes it.
            case R.id.offline_login_error_dialog:
                if (BaseAlertDialog.DialogButton.DIALOG_CANCEL == button) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
            case R.id.accept_tos:
                // Agreeing stores the acceptance and retries signIn with the fields as typed, now
                // sending acceptedTos = true. Declining clears only the password, so the email
                // stays.
                if (BaseAlertDialog.DialogButton.DIALOG_OK == button) {
                    appConfig.tasAlreadyAgreed.setValue(true);
                    acceptedTos = true;
                    signIn();
                } else {
                    acceptedTos = false;
                    passwordEdit.setText("");
                }
                break;
            case R.id.check_mail_address_dialog_id:
                // Any button on the invalid-address alert reopens the recovery input dialog.
                showPasswordRecoveryDialog();
                break;
        }
    }
}
