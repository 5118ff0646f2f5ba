/*
 * Screen for editing a planned trip. It shows the trip's stops in a RecyclerView whose rows can be
 * dragged and swiped, and passes user actions to a TripPlannerPresenter. The presenter calls back
 * through the TripPlannerView methods to show segments, errors and progress. Route edits such as a
 * new transport mode or departure time open a transaction on the presenter's model, chain an async
 * step onto it, commit it and give the resulting route future to the presenter. Every dialog goes
 * through the shared DialogQueueManager with a priority instead of being shown directly. Most
 * methods read the presenter field directly, so they depend on getPresenter having filled it.
 */
package com.here.hereautomobilecompanion.ui.route.planner;

import app.entity.model.Route2;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.routing.RouteOptions;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.here.hereautomobilecompanion.ui.common.touchlist.TouchAdapter;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.route.task.DepartureTimeUpdater;
import app.route.task.SetWaypointTransportModeFunction;
import app.route.task.VoidFutureCallback;
import app.place.model.BasePlace;
import ui.route.decoration.SpacingItemDecoration;
import app.guidance.route.model.ActivityFinisher;
import app.guidance.route.model.PresenterUpdateRunnable;
import app.guidance.route.model.RouteManeuverList;
import app.guidance.route.model.RouteOptionsDialog;
import app.guidance.route.model.RouteSyncFunction;
import app.guidance.route.model.SyncRoutesCallback;
import app.guidance.route.model.TripPlannerView;
import app.tripplanner.swipe.SegmentMoveListener;
import app.tripplanner.swipe.SegmentTouchCallback;
import app.map.PresenterCache;
import app.map.RouteListUtils;
import app.map.UiUtils;
import app.ui.callback.MainThreadExecutor;
import app.dialogs.DateTimePickerFragment;
import app.dialogs.DialogQueueManager;
import app.dialogs.ProgressDialog2;
import app.network.NetworkManager;
import app.routing.transit.RouteTag;
import app.routing.transit.RouteElement;
import app.result.Callbacks;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TripPlannerActivity extends ActionbarActivity implements TripPlannerView,
        SegmentMoveListener, TripPlannerAdapter.AdapterListener, DateTimePickerFragment.DateTimeListener,
        TouchAdapter.TouchListener {

    public static final int baseIndex = 0;
    
    /**
     * Passed to showError; GENERIC, SAVE_ERROR and NO_ACTIVE_ROUTE have no case there and get the
     * default title, text and button.
     */
    public enum RouteErrorType {
        GENERIC,
        SAVE_ERROR,
        NO_ROUTE,
        CAR_SEGMENT_EXISTS,
        ROUTE_MAX_SIZE_EXCEEDED,
        NO_ACTIVE_ROUTE,
        ROUTE_OPTIONS_ERROR
    }

    /**
     * Starts the planner for a result under request code 7842, which is the code the calling
     * activity gets back in onActivityResult.
     */
    public static void startWithAction(Activity activity, String action) {
        Intent intent = new Intent(activity, TripPlannerActivity.class);
        intent.setAction(action);
        activity.startActivityForResult(intent, 7842);
    }

    /**
     * Resolved only in getPresenter, and only when PresenterCache has no TripPlannerPresenter.
     */
    @Inject
    public Lazy<TripPlannerPresenter> presenterInjection;
    @Inject
    public TripPlannerAdapter adapter;
    @Inject
    public MapContext mapContext;
    /**
     * Bound to the looper of the thread that creates the activity; setRouteState passes it to the
     * dialog queue with the long-wait runnable.
     */
    public Handler handler = new Handler();
    /**
     * The progress dialog last created, or null; setRouteState checks it before creating or
     * dismissing one.
     */
    public AppCompatDialog progressDialog;
    public TextView departureTimeView;
    public SegmentTouchCallback routeSwitchController;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Filled by getPresenter; onCreate, onResume, back and the click handlers use it without a
     * null check.
     */
    public TripPlannerPresenter presenter;

    
    /**
     * The touch callback and the adapter get the new trip in the same call, so both see the same
     * segments. Because the whole item list is replaced, notifyDataSetChanged redraws every row.
     */
    @Override
    public void showSegments(RouteManeuverList maneuvers, List<RouteElement> items) {
        routeSwitchController.segments = maneuvers;
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setControlsEnabled(boolean segment, boolean swap) {
        // The presenter locks dragging on a route with fewer than two stops ahead, and swiping
        // while fewer than three elements or two stops ahead remain.
        routeSwitchController.dragLocked = segment;
        routeSwitchController.swipeLocked = swap;
    }

    /**
     * Hides any progress dialog and closes the screen. A non-zero index becomes the activity's
     * result code; index 0 leaves the result as it was.
     */
    @Override
    public void setSelectedIndex(int index) {
        setRouteState(false, R.string.progress_route);
        if (index != 0) {
            setResult(index);
        }
        finish();
    }

    /**
     * Shows a dialog for choosing drive, walk or, when enabled, public transport for the stop at
     * waypointIndex, and queues it at high priority.
     */
    @Override
    public void setSegmentCount(final int waypointIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.waypoint_options_dialog, null);
        View.OnClickListener dialogOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before any checks, so a tap on any option closes it even
                // when no edit follows.
                dialog.dismiss();
                TripPlannerPresenter tripPlannerPresenter = presenter;
                RouteOptions.TransportMode mode;
                switch (view.getId()) {
                    case R.id.waypoint_options_drive:
                        mode = RouteOptions.TransportMode.CAR;
                        break;
                    case R.id.waypoint_options_pt:
                        mode = RouteOptions.TransportMode.PUBLIC_TRANSPORT;
                        break;
                    case R.id.waypoint_options_walk:
                        mode = RouteOptions.TransportMode.PEDESTRIAN;
                        break;
                    // Only the three option views get this listener, so their taps never reach
                    // this branch.
                    default:
                        mode = RouteOptions.TransportMode.UNDEFINED;
                        break;
                }
                // Maps the stop to its position in the maneuver list; a negative result stops the
                // edit with only a log entry.
                int index = tripPlannerPresenter.model.tripState.findNextIndex(waypointIndex,
                        RouteManeuverList.Direction.NONE);
                if (index < 0) {
                    Log.e("TripPlannerPresenter", "onTransportChanged: Wrong index of waypoint or is a viapoint");
                } else if (tripPlannerPresenter.model.tripState.maneuvers.get(index).getTransportMode() != mode) {
                    TripPlannerModel model = tripPlannerPresenter.model;
                    // Edit pattern: begin a transaction, mark the stop changed, then chain the
                    // mode change onto the transaction's future. Commit it and hand the route
                    // future to the presenter. With the direct executor, the step runs on the
                    // thread that completes the previous step.
                    TripPlannerEditor.Editor transaction = model.editor.beginEdit();
                    transaction.markWaypointChanged(index);
                    SetWaypointTransportModeFunction function =
                            new SetWaypointTransportModeFunction(transaction, index, mode);
                    transaction.chain = Futures.transformAsync(transaction.chain, function, MoreExecutors.directExecutor());
                    tripPlannerPresenter.showRouteFuture(model.toRouteFuture(transaction.commit()));
                }
            }
        };
        dialogLayout.findViewById(R.id.waypoint_options_drive).setOnClickListener(dialogOnClickListener);
        dialogLayout.findViewById(R.id.waypoint_options_walk).setOnClickListener(dialogOnClickListener);
        
        // The public transport option and its divider are shown or hidden together. A GONE view
        // cannot be tapped, so setting its listener is harmless when the feature is off.
        int optionsVisibility = CompanionApp.isPublicTransportEnabled() ? View.VISIBLE : View.GONE;
        dialogLayout.findViewById(R.id.waypoint_options_pt).setVisibility(optionsVisibility);
        dialogLayout.findViewById(R.id.waypoint_options_pt_divider).setVisibility(optionsVisibility);
        dialogLayout.findViewById(R.id.waypoint_options_pt).setOnClickListener(dialogOnClickListener);
        
        // use the options layout as the dialog's content view
        dialog.setView(dialogLayout);
        DialogQueueManager.Holder.INSTANCE.show(dialog, DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
    }

    @Override
    public void showDepartureTimePicker(Calendar calendar) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        // The picker opens at the given calendar; the caller passes the route's departure time or
        // the current time.
        fragment.setDateTime(calendar);
        DialogQueueManager.Holder.INSTANCE
                .show(fragment, DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                        getSupportFragmentManager(), DateTimePickerFragment.class.getSimpleName());
    }

    @Override
    public void onDateTimeSet(int year, int month, int dayOfMonth, int hour, int minute) {
        TripPlannerPresenter tripPlannerPresenter = presenter;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth, hour, minute);
        // The cast assumes the editor holds a Route2. Example: stored 10:00:30 and picked 10:01
        // differ by 30 000 ms, below the 60 000 ms minute, so the route is not edited.
        long departureTime = ((Route2) tripPlannerPresenter.model.editor.route).entity.departureTime;
        // only changes of at least a minute update the route
        if (Math.abs(calendar.getTimeInMillis() - departureTime) >= TimeUnit.MINUTES.toMillis(1L)) {
            TripPlannerModel model = tripPlannerPresenter.model;
            long timeInMillis = calendar.getTimeInMillis();
            // Same transaction pattern as the transport change, here chaining a
            // DepartureTimeUpdater for the new time.
            TripPlannerEditor.Editor transaction = model.editor.beginEdit();
            DepartureTimeUpdater updater = new DepartureTimeUpdater(transaction, timeInMillis);
            transaction.chain = Futures.transformAsync(transaction.chain, updater, MoreExecutors.directExecutor());
            tripPlannerPresenter.showRouteFuture(model.toRouteFuture(transaction.commit()));
        }
    }

    /**
     * A presenter kept in PresenterCache is reused before a new one is built through the injected
     * Lazy. The result stays in the field, so later calls skip both lookups.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = PresenterCache.get(TripPlannerPresenter.class);
            if (presenter == null) {
                presenter = presenterInjection.get();
            }
        }
        return presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading uses the route progress title; any other title goes through setRouteState
        // directly.
        setRouteState(loading, R.string.progress_route);
    }

    @Override
    public void setupToolbar() {
        // onCreate repeats these toolbar steps itself instead of calling this override.
        super.setupToolbar();
        setTitle(R.string.route_planner_header);
        setNavigationIcon(R.drawable.icon_cancel_route, new CancelClickListener(this));
    }

    @Override
    public void showError(RouteErrorType error) {
        AlertDialog dialog;
        if (error == RouteErrorType.NO_ROUTE && !NetworkManager.instance.isConnected()) {
            ActivityFinisher finisher = new ActivityFinisher(this);
            dialog = DialogBuilder.createOfflineDialog(this, getString(R.string.route_planner_no_route),
                    getString(R.string.dia_device_offline), null, getString(R.string.cancel_selection), finisher, finisher);
        } else {
            String errorText = getString(R.string.error_alert_description);
            String buttonText = getString(R.string.dialog_dismiss_button);
            String titleText = getString(R.string.error_alert_title);

            switch (error) {
                case CAR_SEGMENT_EXISTS:
                    errorText = getString(R.string.route_planner_car_segment_already_exists);
                    break;
                case NO_ROUTE:
                    errorText = getString(R.string.route_planner_no_route);
                    break;
                case ROUTE_MAX_SIZE_EXCEEDED:
                    titleText = getString(R.string.route_planner_max_route_size_exceeded_title);
                    errorText = getString(R.string.route_planner_max_route_size_exceeded);
                    buttonText = getString(R.string.route_planner_max_route_size_exceeded_button);
                    break;
                case ROUTE_OPTIONS_ERROR:
                    errorText = getString(R.string.invalid_route_description);
            }

            dialog = UiUtils.showErrorDialog(this, titleText, errorText,
                    buttonText, new PresenterUpdateRunnable(this, error));
        }
        // Queued at medium priority, below the high priority used for the pickers, options dialogs
        // and progress dialog.
        DialogQueueManager.Holder.INSTANCE.show(dialog,
                DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null);
    }

    @Override
    public void showMessage(String departureTime) {
        departureTimeView.setText(departureTime);
    }

    @Override
    public void setRouteState(boolean loading, int localizedTitleId) {
        if (loading && (progressDialog == null || !progressDialog.isShowing())) {
            String title = getString(localizedTitleId);
            ProgressDialog2 routeDialog = new ProgressDialog2(this);
            routeDialog.title = title;
            routeDialog.setCancelable(false);
            routeDialog.setOnCancelListener(null);
            routeDialog.backPressedAction = null;
            progressDialog = routeDialog;
            DialogQueueManager.Holder.INSTANCE.show(routeDialog,
                    DialogQueueManager.DialogPriority.PRIORITY_HIGH, handler, new ProgressDialog2.LongWaitRunnable(routeDialog));
        } else if (!loading && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(Activity.RESULT_OK, data);
        presenter.handleIntent(data);
    }

    @Override
    public void onBackPressed() {
        presenter.reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the adapter, map context and presenter provider
        // are set before the base class starts.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_planner_activity);

        RecyclerView recyclerView = findViewById(R.id.planner_recylcer_view);
        departureTimeView = findViewById(R.id.planner_departure_time);
        findViewById(R.id.planner_route_preferences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRoutePreferencesClick(view);
            }
        });
        departureTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDepartureTimeClick(view);
            }
        });
        adapter.recyclerTouchListener = this;
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(1,
                (int) getResources().getDimension(R.dimen.empty_divider_size)));
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));

        routeSwitchController = new SegmentTouchCallback(adapter);
        routeSwitchController.listener = this;
        routeSwitchController.swipeScale = 0.6F;
        routeSwitchController.elevateOnDrag = false;
        // The touch helper wraps the callback that showSegments and setControlsEnabled later
        // update.
        itemTouchHelper = new ItemTouchHelper(routeSwitchController);
        // attach the touch helper to the list, detaching it from a previous one first
        // Attaching to the list the helper already uses does nothing.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        super.setupToolbar();
        setTitle(R.string.route_planner_header);
        setNavigationIcon(R.drawable.icon_cancel_route, new CancelClickListener(this));
        // Called last, after the list, touch helper and toolbar are ready; presenter must already
        // be non-null here.
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.trip_planner_menu, menu);
        return true;
    }

    public void onDepartureTimeClick(View view) {
        // A stored time of zero or less counts as unset, and the picker opens at the current time.
        // The picker is opened through the presenter's view, not through this activity directly.
        TripPlannerPresenter tripPlannerPresenter = presenter;
        long departureTime = ((Route2) tripPlannerPresenter.model.editor.route).entity.departureTime;
        Calendar calendar = Calendar.getInstance();
        if (departureTime > 0L) {
            calendar.setTimeInMillis(departureTime);
        }
        tripPlannerPresenter.view.showDepartureTimePicker(calendar);
    }

    public void onDiscardChangesClick(View view) {
        // Same reset as the toolbar cancel icon and the back button.
        presenter.reset();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.trip_planner_save_changes) {
            TripPlannerPresenter tripPlannerPresenter = presenter;
            tripPlannerPresenter.view.setRouteState(true, R.string.progress_generic_title);
            TripPlannerModel model = tripPlannerPresenter.model;
            TripPlannerEditor editor = model.editor;
            SettableFuture future = SettableFuture.create();
            RouteTag editableRoute = editor.route.getTag();
            VoidFutureCallback callback = new VoidFutureCallback(editor, future);
            // Assumes the edited route's tag is a RouteEditor; the cast fails for any other tag.
            RouteEditor routeEditor = (RouteEditor) editableRoute;
            Preconditions.checkNotNull(callback, "callback must not be null");
            Callbacks.addListenerUnknown((ListenableFuture) routeEditor.routesModule.deactivateRoute(routeEditor.route), callback,
                    "Failed to deactivate route");
            ListenableFuture syncFuture = Futures.transformAsync(future, new RouteSyncFunction(model),
                    MoreExecutors.directExecutor());
            SyncRoutesCallback syncCallback = new SyncRoutesCallback(tripPlannerPresenter);
            MainThreadExecutor executor = new MainThreadExecutor(true);
            Futures.addCallback(syncFuture, syncCallback, executor);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after the base class has resumed.
        presenter.runUiJobs();
    }

    public void onRoutePreferencesClick(View view) {
        ((TripPlannerView) presenter.view).showRoutes(presenter,
                RouteListUtils.toOptionsByMode(presenter.model.tripState.maneuvers));
    }

    @Override
    public void showRoutes(RouteOptionsDialog.RouteOptionsListener listener,
                           Map<RouteOptions.TransportMode, RouteOptions> routeOptions) {
        // A new dialog is created on each call and queued at high priority under its class's
        // simple name as the fragment tag.
        RouteOptionsDialog dialog = new RouteOptionsDialog();
        dialog.listener = listener;
        dialog.routeOptions = routeOptions;
        if (!dialog.isAdded()) {
            DialogQueueManager.Holder.INSTANCE.show(dialog,
                    DialogQueueManager.DialogPriority.PRIORITY_HIGH, getSupportFragmentManager(),
                    RouteOptionsDialog.class.getSimpleName());
        }
    }

    @Override
    public BasePlace getRouteMap() {
        return mapContext.route;
    }
}
