/*
 * Handles the outcome of creating a quick route for an activity. A successful creation is followed
 * by activating the route through its RouteEditor tag, then clearing the planner editor's route,
 * starting a route sync and passing the activation result to callback. A failure at either step
 * goes to handleFailure, which picks an error dialog from the error codes and settles
 * resultFuture. The future completes with null on success or partial error and with the result's
 * exception otherwise, and callback hears nothing about non-partial failures.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.utils.concurrent.ActivityResultCallback;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.result.ErrorCode2;
import app.result.ErrorCodes;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteTag;
import app.inject2.DaggerAppComponent;
import app.map.UiUtils;
import app.resources.FeatureFlags;
import app.repository.init.SyncResult;
import app.dialogs.AlertLightDialog;
import app.dialogs.DialogQueueManager;

import javax.inject.Inject;

/**
 * A Listener callback for handling events when attempting to create a new route
 */

public class CreateQuickRouteCallback extends ActivityResultCallback<RouteBase> {

    private static final String TAG = "com.here.hereautomobilecompanion.ui.common.CreateQuickRouteCallback";
    /**
     * Fragment tag under which error dialogs are shown through the activity's fragment manager.
     */
    private static final String EXCEPTION_DIALOG_TAG = "CreateQuickRouteErrorDialogTag";

    @Inject
    public RouteController routeController;

    @Inject
    public TripPlannerEditor plannerEditor;

    @Inject
    public CompanionAppContext config;

    @Inject
    public DialogBuilder dialogBuilder;

    /** Result future */
    public final SettableFuture<Void> resultFuture;
    /** Callback to report results */
    public final Listener<RouteBase> callback;

    public CreateQuickRouteCallback(BaseActivity activity,
                                    SettableFuture<Void> resultFuture,
                                    Listener<RouteBase> callback) {
        super(activity);
        // The application context must be a CompanionApp whose component is a DaggerAppComponent;
        // otherwise this cast throws ClassCastException.
        DaggerAppComponent c = ((DaggerAppComponent) (((CompanionApp)
                activity.getApplicationContext()).component));
        // The injected fields are filled here by hand from the application component.
        routeController = c.createRouteController();
        plannerEditor = c.provideTripPlannerEditorProvider.get();
        config = c.provideCompanionAppContextProvider.get();
        dialogBuilder = c.provideDialogBuilderProvider.get();
        this.resultFuture = resultFuture;
        this.callback = callback;
    }

    /**
     * Reports a failed create or activate. If the activity is not active, it fails resultFuture
     * with the exception and returns early without showing a dialog or calling the callback.
     */
    public final void handleFailure(BaseActivity activity, Result<RouteBase> result) {
        final ErrorCodes errors = result.exception.errorCodes;
        // Every dialog shown below is queued at high priority.
        DialogQueueManager.DialogPriority priority = DialogQueueManager.DialogPriority.PRIORITY_HIGH;
        if (!activity.isActive2()) {
            resultFuture.setException(result.exception);
            return;
        }
        // A partial error is treated as completion: a dialog is shown only when the car waypoint
        // was skipped, callback receives null and the future succeeds.
        if (RouteController.isRoutePartialError(result.exception)) {
            if (errors.containsCode(ErrorCode2.CAR_WAYPOINT_SKIPPED)) {
                Log.e(TAG, "Car waypoint skipped");
                AlertDialog alertDialog;
                if (FeatureFlags.enabled) {
                    alertDialog = UiUtils.showErrorDialog(activity,
                            activity.getString(R.string.route_car_too_far_title),
                            activity.getString(R.string.route_car_too_far_desc),
                            activity.getString(R.string.general_ok_button),
                            null);
                } else {
                    alertDialog = dialogBuilder.createNoRouteDialog(activity);
                }

                // An AlertDialog is not a fragment, so no fragment manager or tag is passed.
                DialogQueueManager.Holder.INSTANCE.show(alertDialog, priority, null, null);
            }
            callback.onFinish(null);
            resultFuture.set(null);
        } else {
            DialogFragment dialogFragment = null;
            //Prepare and display dialog
            if (errors.containsCode(ErrorCode2.LOCATION_UNAVAILABLE)) {
                Log.e(TAG, "Can't retrieve user location to create route");
                dialogFragment = dialogBuilder.createLocationUnavailableDialog(activity);
            } else if (errors.containsCode(ErrorCode2.INVALID_ROUTE_STATE) ||
                    errors.containsCode(ErrorCode2.ROUTE_DESTINATION_UNREACHABLE) ||
                    errors.containsCode(ErrorCode2.UNKNOWN)) {
                Log.e(TAG, "Can't create this route, error code: " + errors.toString());
                AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
                builder.setTitle(R.string.route_calculation_error_title);
                builder.setMessage(R.string.route_calculation_error_message);
                builder.setPositiveButton(R.string.general_ok_button);
                dialogFragment = ((AlertLightDialog.Builder) builder
                        .setRequestCode(R.id.destination_unreachable_dialog_id)).build();
            } else if (errors.containsCode(ErrorCode2.CANCELLED_BY_USER)) {
                // Cancellation shows no dialog, but the future still fails below.
                Log.e(TAG, "Route creation was cancelled by user");
            } else {
                // Any unmatched code gets a dialog with a cancel button and a trip planner launch
                // button.
                AlertLightDialog.Builder builder = new AlertLightDialog.Builder(activity);
                builder.setTitle(R.string.route_calculation_error_title);
                builder.setMessage(R.string.route_calculation_error_message);
                builder.setNegativeButton(R.string.general_cancel_button);
                builder.setPositiveButton(R.string.trip_planner_launch);
                dialogFragment = ((AlertLightDialog.Builder) builder.setRequestCode(-16777215)).build();
            }
            if (dialogFragment != null) {
                DialogQueueManager.Holder.INSTANCE.show(dialogFragment, priority,
                        activity.getSupportFragmentManager(), EXCEPTION_DIALOG_TAG);
            }
            // Non-partial failures fail the future without calling callback.
            resultFuture.setException(result.exception);
        }
    }

    @Override
    public void onFinish(Result<RouteBase> result, final BaseActivity activity) {

        if (result.status == Result.Status.SUCCESS) {
            // On success the route's tag must be a RouteEditor, since it is cast for activation.
            RouteTag routeTag = result.data.getTag();
            Listener<RouteBase> listener = new Listener<RouteBase>() {
                @Override
                public void onFinish(Result<RouteBase> data) {
                    if (data.status == Result.Status.SUCCESS) {
                        plannerEditor.setRoute(null);
                        // The sync runs asynchronously; callback below fires right after the sync
                        // starts, before it finishes.
                        routeController.synchronizeRoutes(true, true, new Listener<SyncResult>() {
                            @Override
                            public void onFinish(Result<SyncResult> result) {
                                if (result.status != Result.Status.SUCCESS) {
                                    // A failed sync sets config.flag, but the future is still set
                                    // to null, so it does not report sync errors.
                                    config.flag.set(true);
                                }
                                resultFuture.set(null);
                            }
                        });
                        callback.onFinish(data);
                    } else {
                        // A failed activation goes through the same failure handling as a failed
                        // creation.
                        handleFailure(activity, data);
                    }
                }
            };
            RouteEditor routeEditor = (RouteEditor) routeTag;
            routeEditor.activate(true, listener);
        } else {
            handleFailure(activity, result);
        }
    }
}
