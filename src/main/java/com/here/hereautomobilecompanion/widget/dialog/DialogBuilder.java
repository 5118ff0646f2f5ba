/*
 * Builds the app's dialogs for guidance stops, offline state, location problems and routing
 * errors. The static factories return unshown AlertDialogs, and the caller decides when to show
 * them. createNextStopDialog goes through createInfoDialog. createOfflineDialog and
 * createSkipWaypointDialog wrap createAlertDialog, whose two buttons both report to one
 * DialogInterface.OnClickListener, told apart by BUTTON_NEGATIVE or BUTTON_POSITIVE. The instance
 * methods build AlertLightDialog fragments tagged with request codes, or delegate to
 * UiUtils.showErrorDialog.
 */
package com.here.hereautomobilecompanion.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialogs.AlertLightDialog;
import app.map.UiUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaguar.routeplanner.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogBuilder {
    /**
     * Injectable no-argument constructor. The class has no fields, so an instance exists only to
     * reach the non-static factories through injection.
     */
    @Inject
    public DialogBuilder(){}

    /**
     * With a null stop name the dialog reports that guidance is finished. It has a single OK
     * button and passes positiveAction as the dismiss callback.
     */
    public static AlertDialog createNextStopDialog(
            final Context context,
            final CharSequence nextStopName,
            Runnable positiveAction
    ) {
        CharSequence desc;
        // A null name selects the plain "finished" text. Otherwise the name is formatted into the
        // resource and the whole result is parsed as HTML, so markup in the resource or in the
        // name becomes styled text.
        if (nextStopName == null) {
            desc = context.getString(R.string.guidance_finished);
        } else {
            desc = Html.fromHtml(context.getString(R.string.guidance_next_stop_description, nextStopName));
        }
        return DialogBuilder.createInfoDialog(
                context,
                desc,
                context.getString(R.string.general_ok_button),
                positiveAction
        );
    }

    /**
     * Neither button dismisses the dialog by itself: each only calls onClickListener with this
     * dialog, so the listener must dismiss it and must not be null. Null or empty button texts
     * keep the layout's own labels.
     */
    public static AlertDialog createAlertDialog(
            Activity activity,
            CharSequence title,
            CharSequence description,
            CharSequence subdescription,
            CharSequence agreeButtonText,
            CharSequence dismissButtonText,
            final DialogInterface.OnClickListener onClickListener) {
        final View view = activity.getLayoutInflater().inflate(R.layout.general_alert_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // With cancelling disabled, back presses do nothing, and only the listener can close the
        // dialog.
        builder.setCancelable(false);
        // The dialog is created before the click handlers are attached so they can capture it and
        // hand it to onClickListener.
        final AlertDialog dialog = builder.create();

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        titleView.setText(title);

        TextView descriptionView = (TextView) view.findViewById(R.id.dialog_description);
        descriptionView.setText(description);

        // The subdescription view is made visible only for non-empty text; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(subdescription)) {
            TextView subDescriptionView = (TextView) view.findViewById(R.id.dialog_subdescription);
            subDescriptionView.setVisibility(View.VISIBLE);
            subDescriptionView.setText(subdescription);
        }

        Button dismissButton = (Button) view.findViewById(R.id.dialog_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss button maps to BUTTON_NEGATIVE, which is the branch callers test
                // for.
                onClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        if (!TextUtils.isEmpty(dismissButtonText)) {
            dismissButton.setText(dismissButtonText);
        }

        Button agreeButton = (Button) view.findViewById(R.id.dialog_agree);

        if (!TextUtils.isEmpty(agreeButtonText)) {
            agreeButton.setText(agreeButtonText);
        }
        // The agree button is forced visible whether or not a label was given.
        agreeButton.setVisibility(View.VISIBLE);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });

        return dialog;
    }

    /**
     * The negative button is relabelled as a settings button. It dismisses, opens the system
     * settings screen, then runs settingsAction. The agree button dismisses and runs agreeAction.
     * Either action may be null.
     */
    public static AlertDialog createOfflineDialog(
            final Activity activity,
            CharSequence title,
            CharSequence description,
            CharSequence subdescription,
            CharSequence agreeButtonText,
            final Runnable agreeAction,
            final Runnable settingsAction) {
        return createAlertDialog(activity,
                title, description, subdescription,
                agreeButtonText,
                activity.getString(R.string.offline_dialog_settings_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) { // On Settings Clicked
                            dialog.dismiss();
                            final Intent settingCall = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                            activity.startActivity(settingCall);
                            if (settingsAction != null) {
                                // Click handlers run on the UI thread, where runOnUiThread
                                // executes the action immediately rather than queuing it.
                                activity.runOnUiThread(settingsAction);
                            }
                        } else { // On Agree Clicked
                            dialog.dismiss();
                            if (agreeAction != null) {
                                activity.runOnUiThread(agreeAction);
                            }
                        }
                    }
                });
    }

    /**
     * onDismiss fires from the button and from cancellation (outside touch or back). It is posted
     * to contentView, so it runs on a later pass of the main loop after the dismissal. A null
     * okButtonText keeps the layout label, but an empty string gives a blank button, unlike
     * createAlertDialog.
     */
    public static AlertDialog createInfoDialog(
            final Context context,
            final CharSequence message,
            final CharSequence okButtonText,
            final Runnable onDismiss) {
        final View contentView = View.inflate(context, R.layout.info_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);

        final AlertDialog dialog = builder.create();

        TextView tv = (TextView) contentView.findViewById(R.id.dialog_message);
        tv.setText(message);

        Button dismissButton = (Button) contentView.findViewById(R.id.dialog_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onDismiss != null && contentView != null) {
                    contentView.post(onDismiss);
                }
            }
        });

        if (okButtonText != null) {
            dismissButton.setText(okButtonText);
        }

        // Outside touches cancel the dialog, which routes through the cancel listener below and
        // still delivers onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (onDismiss != null && contentView != null) {
                    contentView.post(onDismiss);
                }
            }
        });

        return dialog;
    }

    public static AlertDialog createSkipWaypointDialog(Activity activity, final CharSequence nextStopName, final Runnable runnable) {
        // A null stop name leaves the description null, so only the skip title is shown.
        final CharSequence desc = nextStopName == null ? null : Html.fromHtml(activity.getString(R.string.guidance_next_stop_description, nextStopName));
        return createAlertDialog(
                activity,
                activity.getString(R.string.guidance_skip_waypoint_title),
                desc,
                null,
                activity.getString(R.string.general_ok_button),
                activity.getString(R.string.general_cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses. OK dismisses and then runs runnable synchronously
                        // on the click thread, so runnable must not be null.
                        if (which == DialogInterface.BUTTON_NEGATIVE) { // On Cancel Clicked
                            dialog.dismiss();
                        } else { // On OK Clicked
                            dialog.dismiss();
                            runnable.run();
                        }
                    }
                });
    }

    /**
     * The builder receives only the title, a message formatted with the application name, two
     * button labels and a request code; no click handling is attached here.
     */
    public DialogFragment createLocationDisabledDialog(final Activity activity) {
        AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
        builder.setTitle(R.string.location_services_disabled_dialog_title);
        builder.setMessage(R.string.location_services_disabled_dialog_message,
                activity.getString(R.string.application_name));
        builder.setPositiveButton(R.string.location_services_disabled_settings_button);
        builder.setNegativeButton(R.string.location_services_disabled_ignore_button);
        // setRequestCode is declared on a supertype, so its result is cast back to reach build().
        return ((AlertLightDialog.Builder) builder.setRequestCode(R.id.user_location_disabled_error_dialog_id)).build();
    }

    public DialogFragment createLocationUnavailableDialog(final Activity activity) {
        AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
        builder.setMessage(R.string.user_location_fail_description);
        builder.setTitle(R.string.error_alert_title);
        builder.setPositiveButton(R.string.offline_dialog_settings_button);
        builder.setNegativeButton(R.string.user_location_not_available_ok);
        return ((AlertLightDialog.Builder) builder.setRequestCode(R.id.dialog_id_user_location_not_available_error)).build();
    }

    /**
     * Passes the title, message and dismiss label to UiUtils.showErrorDialog with null as the last
     * argument, and returns its dialog.
     */
    public AlertDialog createNoRouteDialog(Activity activity) {
        return UiUtils.showErrorDialog(activity,
                activity.getString(R.string.error_alert_title),
                activity.getString(R.string.route_planner_no_route),
                activity.getString(R.string.dialog_dismiss_button),
                null);
    }
}
