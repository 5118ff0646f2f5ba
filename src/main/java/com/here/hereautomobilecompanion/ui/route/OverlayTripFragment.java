/*
 * Shows the active trip on the map inside an overlay fragment and drives the routing requests
 * behind it. onResume picks one of four paths: re-show the progress dialog for a quick route still
 * in flight, load a route by the id in the arguments, start a quick route to pendingDestination,
 * or load the active route through requestTripRoute. Route results travel through Guava futures
 * and reach RouteRecalcCallback only after mapReadyFuture completes. Route-change events in
 * RouteCallbacks may fetch the preferred car and offer a last-mile dialog. routeQueued,
 * progressDialog, pendingDestination, the pending futures and the app-wide syncEnabled flag are
 * shared across these paths, and onPause and onDestroyView cancel whichever futures are still
 * running.
 */
package com.here.hereautomobilecompanion.ui.route;

import app.entity.model.Route2;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapMarker;
import com.here.automotive.sdk.mobile.internal.module.RouteEditor;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.CreateQuickRouteCallback;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.NavigableActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.map.MapContext;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;
import com.jaguar.routeplanner.R;

import app.route.task.CancelRouteTask;
import app.route.task.RouteDispatchTask;
import app.place.model.BasePlace;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;
import app.map.position.CarSyncDialogListener;
import app.map.position.MapGestureHandler;
import app.map.position.UserPositionController;
import app.planner.panel.OverlayPagerAdapter;
import app.planner.panel.SlidingPanelHandler;
import app.planner.panel.SlidingPanelHandler;
import app.route.trip.LastMileDialogTask;
import app.route.trip.LastMileOfferCallback;
import app.route.trip.RouteFutureCallback;
import app.route.trip.RouteRecalcCallback;
import app.route.trip.RouteUpdateCallback;
import app.route.trip.TripPagerSetup;
import app.route.trip.TripView;
import app.map.UiUtils;
import app.ui.callback.FragmentCallback;
import app.ui.callback.FragmentFinishListener;
import app.ui.callback.MainThreadExecutor;
import app.dialogs.DialogQueueManager;
import app.dialogs.ProgressDialog2;
import app.result.Callbacks;
import app.result.FutureListener;
import app.result.Listener;
import app.result.Result;
import app.routing.transit.RouteBase;
import app.sender.model.Place2;
import app.routing.transit.RouteElement;
import app.routing.transit.RouteTag;
import app.sender.model.PlaceModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Overlay fragment that shows the current trip on the map.
 */
public class OverlayTripFragment extends OverlayRouteFragment {

    public static final String TAG9 = OverlayTripFragment.class.getSimpleName();

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment;
     * showProgressDialog hands it to the dialog queue together with the long-wait task.
     */
    public final Handler handler = new Handler();

    /**
     * Opens the trip planner.
     */
    public final Runnable showTripPlannerTask = new Runnable() {
        @Override
        public void run() {
            // Reads the current activity when the task runs, so it must run while the fragment is
            // attached, because getActivity() returns null after detach.
            TripPlannerActivity.startWithAction(OverlayTripFragment.this.getActivity(), "ACTION_DISPLAY_TRIP_PLANNER");
        }
    };

    /** Callbacks of the hosting activity. */
    public TripView activityListener;

    /**
     * The trip that is being displayed
     */
    public RouteBase trip;

    /**
     * The currently-running trip query task.
     */
    public SettableFuture<RouteBase> routeFuture;

    /**
     * Set by showProgressDialog; onPause and both completion paths of startQuickRoute dismiss it
     * and set it back to null, so a non-null value means a dialog is still showing.
     */
    public AppCompatDialog progressDialog;


    /**
     * Whether a quick route request is in progress.
     */
    public boolean routeQueued;

    /**
     * Assigned in showProgressDialog to the long-wait runnable bound to the dialog created there.
     */
    public ProgressDialog2.LongWaitRunnable longWaitTask;

    /**
     * Its flag marks a pending destination sync failure, which showTrip reports. Its entries hold
     * labels of routes whose last mile has been offered, which offerLastMile adds and
     * onTrafficChanged checks.
     */
    @Inject
    public CompanionAppContext config;

    /**
     * Restarted once a quick route finishes.
     */
    @Inject
    public PeriodicSyncController periodicSyncController;

    /**
     * Created in onTrafficChanged before the car request is made; LastMileOfferCallback waits on
     * it, and onPause cancels it if it is still pending.
     */
    public SettableFuture<PlaceModel> carInfoFuture;
    /**
     * Created alongside carInfoFuture in onTrafficChanged; onPause cancels it if it is still
     * pending.
     */
    public SettableFuture<GeoCoordinate> coordinateFuture;

    /**
     * When onResume finds it set, it starts a quick route to it; startQuickRoute then clears it,
     * so the destination is used only once.
     */
    public BasePlace pendingDestination;

    /**
     * The callbacks used to process route modifications.
     */
    public RouteCallbacks routeCallbacks = new RouteCallbacks();

    /**
     * Shows the given route on the map and reports a pending destination sync failure.
     */
    public static void showTrip(OverlayTripFragment fragment, RouteBase route) {
        ArrayList<RouteBase> routes = new ArrayList<>();
        routes.add(route);
        // Wraps the single route so the map context receives the same list type it uses for
        // several routes.
        List<RoutePlace> places = RoutePlace.wrap(routes);
        fragment.mapContext.setCarRouteLinks(places);
        // The first wrapped place becomes the selected car route link; with one input route this
        // relies on wrap producing an entry for it.
        fragment.mapContext.setCarRouteLink(places.get(0));
        fragment.trip = route;
        // Reads the flag and clears it before queuing the dialog, so each raised flag produces at
        // most one failure dialog.
        if (fragment.config.flag.get()) {
            fragment.config.flag.set(false);
            DialogQueueManager queueManager = DialogQueueManager.Holder.INSTANCE;
            Activity activity = fragment.getActivity();
            // Queued at high priority with no handler and no long-wait task, unlike the progress
            // dialog.
            queueManager.show(UiUtils.showErrorDialog(activity,
                    activity.getString(R.string.destination_sync_fail_title),
                    activity.getString(R.string.destination_sync_fail_description),
                    activity.getString(R.string.offline_dialog_continue_button), null),
                    DialogQueueManager.DialogPriority.PRIORITY_HIGH, null, null);
        }
    }

    /**
     * Offers the last mile when the coordinate is within 1 km of the route's destination.
     */
    public static boolean offerLastMile(OverlayTripFragment fragment, RouteBase route, GeoCoordinate coordinate) {
        Place2 destination = route.getPlace();
        boolean offered = true;
        // distanceTo returns metres, so 1000.0 is the 1 km limit. A coordinate 800 m from the
        // destination offers the dialog; one 1500 m away, or a route without a destination place,
        // returns false.
        if (destination != null && coordinate.distanceTo(destination.getLocation().position) < 1000.0) {
            // Posted to the UI thread because callers may run on another thread. Recording the
            // label in config.entries keeps onTrafficChanged from offering it again while the same
            // trip is shown.
            fragment.requireActivity().runOnUiThread(new LastMileDialogTask(fragment, route));
            CompanionAppContext config = fragment.config;
            String routeLabel = RouteBase.buildLabel(route);
            config.entries.add(routeLabel);
        } else {
            offered = false;
        }
        return offered;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public void centerOnCar(String packageName) {
        super.centerOnCar(packageName);

        // Marks the trip dirty and refreshes its car segments. This casts the trip to Route2 and
        // its tag to RouteEditor, so any other concrete type throws ClassCastException.
        if (trip != null) {
            ((Route2) trip).dirty = true;
            RouteTag routeTag = trip.getTag();

            FragmentFinishListener<RouteBase> callback = new FragmentFinishListener<RouteBase>(this) {

                @Override
                public void handleFinish(Result<RouteBase> result, Activity activity) {
                    // Reload the trip once the update has finished, whatever the result.
                    requestTripRoute();
                }
            };

            RouteEditor editor = (RouteEditor) routeTag;
            Preconditions.checkNotNull(callback, "callback must not be null");
            // Whether the refresh of car segments succeeds or fails, the listener's handleFinish
            // reloads the active route.
            Callbacks.addListenerUnknown(editor.routesModule.refreshCarSegments(editor.route), callback,
                    "Failed to update car in route elements");
        }
    }

    @Override
    public OverlayRouteFragment.RouteChangeListener getRouteListener() {
        // Always the same RouteCallbacks instance created with the fragment.
        return routeCallbacks;
    }

    @Override
    public MapGestureHandler createMapController() {
        // Selection handling passes first to the car-sync handling in the superclass, then to
        // matching route objects.
        return new MapObjectSelectionListener(mapContext, mapComponentFragment, this);
    }

    @Override
    public SlidingPanelHandler createPanelHelper() {
        return new PanelStateListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement TripView, or this cast throws ClassCastException when
        // the fragment attaches.
        activityListener = (TripView) activity;
    }

    @Override
    public void selectPage(int position, boolean fromUser) {
        super.selectPage(position, fromUser);
        OverlayPagerAdapter adapter = getPagerAdapter();
        if (adapter == null) {
            return;
        }
        // A RoutePlaceLink page selects that segment on the map. A RoutePlace page clears the
        // selection and zooms to all routes. Any other page type leaves the map features
        // unchanged.
        PlaceLinkBase selectedPage = adapter.items.get(position);

        if(selectedPage instanceof RoutePlaceLink) {
            mapContext.setMapFeatures(selectedPage);
        } else if (selectedPage instanceof RoutePlace) {
            mapContext.setMapFeatures( null);
            zoomToRoutes();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The host must be a NavigableActivity for this cast to succeed.
        NavigableActivity activity = (NavigableActivity)getActivity();
        activity.setupNavigationIcon(R.drawable.navdrawer_button_dark_drawable);
        inflater.inflate(R.menu.trip_overview_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.route_end_menu_item) {
            // Tells the host the trip is done, then still passes the item on to the superclass.
            activityListener.onTripReady();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Turns off auto-centering so the camera stays framed on the route instead of following
        // the position indicator.
        mapComponentFragment.setAutoCenter(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the active-route request from requestTripRoute only if it has not completed.
        if (routeFuture != null && !routeFuture.isDone()) {
            routeFuture.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both futures come from onTrafficChanged, and cancelling them here stops the last-mile
        // chain while the fragment is paused.
        if(carInfoFuture != null &&  !carInfoFuture.isDone()){
            carInfoFuture.cancel(true);
        }

        if(coordinateFuture != null &&  !coordinateFuture.isDone()){
            coordinateFuture.cancel(true);
        }

        // Restores the panel that showProgressDialog hid. routeQueued is left untouched, so
        // onResume shows the dialog again if the quick route is still pending.
        if(panelHelper != null){
            panelHelper.setPanelVisibility(View.VISIBLE);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Precedence runs: queued quick route, then route id argument, then pending destination,
        // then the active route. The arguments are not cleared, so each resume with a route id
        // requests that route again.
        String routeId = null;
        if (getArguments() != null) {
            routeId = getArguments().getString("ROUTE_ID_ARGUMENT");
        }

        if (routeQueued) {

            // A quick route is already in flight, so only the dialog is restored and no second
            // request is made.
            showProgressDialog();

        } else if (!TextUtils.isEmpty(routeId)) {

            FragmentActivity activity = getActivity();

            showMessage(getString(R.string.progress_route));
            // RouteUpdateCallback receives the result of the lookup by id.
            routeController.requestRouteById(
                    new RouteUpdateCallback(this, this, activity),
                    routeId
            );
        } else if (pendingDestination != null) {

            showProgressDialog();

            startQuickRoute(pendingDestination, false);

        } else {

            requestTripRoute();
        }
    }

    public final void showProgressDialog() {

        notifyHostReset();

        // The panel stays hidden while the dialog is up; the cancel listener, onPause and
        // startQuickRoute's completion handlers make it visible again.
        panelHelper.setPanelVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        String msg = getString(R.string.progress_route);

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On cancel the panel comes back, the screen is popped, and the controller is
                // asked to cancel the route calculation once its services future completes.
                panelHelper.setPanelVisibility(View.VISIBLE);
                notifyHostReset();
                getFragmentManager().popBackStack();

                // Cancel the route calculation...
                RouteController controller = routeController;
                FragmentFinishListener<Void> cancelCallback = new FragmentFinishListener<Void>(OverlayTripFragment.this) {

                    @Override
                    public void handleFinish(Result<Void> result, Activity activity) {
                        result.status.name();
                    }
                };
                Preconditions.checkNotNull(cancelCallback, "callback must not be null");
                // CancelRouteTask runs on whichever thread completes servicesFuture, because of
                // the direct executor.
                Futures.addCallback(
                        controller.servicesFuture,
                        new CancelRouteTask(controller, cancelCallback, cancelCallback),
                        MoreExecutors.directExecutor()
                );

            }
        };

        ProgressDialog2 dialog = new ProgressDialog2(activity);
        dialog.title = msg;
        // Being cancelable lets back or an outside touch fire the cancel listener;
        // backPressedAction is cleared on the next lines.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.backPressedAction = null;
        progressDialog = dialog;

        // The long-wait runnable is bound to this dialog and stored in longWaitTask, and it goes
        // into the queue with handler.
        ProgressDialog2.LongWaitRunnable longWait = longWaitTask = new ProgressDialog2.LongWaitRunnable(dialog);

        DialogQueueManager.Holder.INSTANCE.show(
                progressDialog,
                DialogQueueManager.DialogPriority.PRIORITY_HIGH,
                handler,
                longWait
        );

    }

    /**
     * Requires an attached fragment whose activity is a BaseActivity and whose application is a
     * CompanionApp. Returns the future that CreateQuickRouteCallback settles when route creation
     * ends.
     */
    public final ListenableFuture<Void> startQuickRoute(BasePlace destination, boolean startNow) {

        // Stop the app-wide sync while the quick route is being created.
        ((CompanionApp) getActivity().getApplication()).lifecycleCallbacks.syncEnabled = false;

        SettableFuture<Void> result = SettableFuture.create();
        RouteController routeController = this.routeController;
        CreateQuickRouteCallback callback = new CreateQuickRouteCallback(
                (BaseActivity) getActivity(),
                result,
                new Listener<RouteBase>() {
                    @Override
                    public void onFinish(Result<RouteBase> result) {
                        // On a finished route: clears the queued mark, restores the panel,
                        // dismisses the dialog, hands the route to RouteRecalcCallback once the
                        // map is ready, and restarts periodic sync.
                        routeQueued = false;
                        if (panelHelper != null) {
                            panelHelper.setPanelVisibility(View.VISIBLE);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        RouteBase routeBase = result.data;
                        Futures.addCallback(
                                mapReadyFuture,
                                new RouteRecalcCallback(OverlayTripFragment.this, OverlayTripFragment.this, routeBase),
                                MoreExecutors.directExecutor()
                        );
                        periodicSyncController.startPeriodicSync();
                    }
                }
        );
        // Throws NullPointerException for a null destination.
        Preconditions.checkNotNull(destination, "destination must not be null");
        Preconditions.checkNotNull(callback, "callback must not be null");
        // RouteDispatchTask starts the route only after the controller's services future
        // completes, and passes startNow through.
        Futures.addCallback(
                routeController.servicesFuture,
                new RouteDispatchTask(routeController, callback, startNow, callback, destination),
                MoreExecutors.directExecutor()
        );
        // Runs on success and on failure alike; only a failure leaves the screen through
        // popBackStack.
        Futures.addCallback(result, new FragmentCallback<Void>(this) {
            @Override
            public void handleCompletion(boolean succeeded, Throwable exception) {
                routeQueued = false;
                if (panelHelper != null) {
                    panelHelper.setPanelVisibility(View.VISIBLE);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                //
                // Leave the screen if the route could not be created.
                //
                if (!succeeded) {
                    getFragmentManager().popBackStack();
                }
            }
        },
        MoreExecutors.directExecutor()
        );
        //
        // Remember we are queueing a route...
        //
        routeQueued = true;

        // routeQueued was set just above, so a resume during the request only re-shows the dialog.
        // Clearing the destination keeps the next resume from starting the same route again.
        pendingDestination = null;

        return result;
    }

    public void requestTripRoute() {

        // Each call replaces routeFuture with a new future, and onDestroyView cancels only the
        // latest one.
        routeFuture = SettableFuture.create();
        routeController.requestActiveRoute(new FutureListener(routeFuture));

        // Clears the shown route before the reload, so the old route is gone from the map while
        // the request runs.
        mapContext.setRoute(null);

        // Runs on the main thread; a failed lookup casts the host to MainActivity and pops its
        // back stack.
        Futures.addCallback(routeFuture, new FragmentCallback<RouteBase>(this) {
            @Override
            public void handleFailure(Throwable throwable, Activity activity) {
                MainActivity mainActivity = (MainActivity)activity;
                mainActivity.popBackStack();
            }

            @Override
            public void handleSuccess(RouteBase route, Activity activity) {

                // The route is processed only once mapReadyFuture completes, so a result that
                // arrives before the map is ready waits.
                Futures.addCallback(
                        mapReadyFuture,
                        new RouteRecalcCallback(OverlayTripFragment.this, OverlayTripFragment.this, route),
                        MoreExecutors.directExecutor()
                );
            }
        },
        new MainThreadExecutor());

   }

    /**
     * Reacts to route changes; traffic updates rebuild the pager and may start the last-mile
     * offer.
     */
    public class RouteCallbacks extends OverlayRouteFragment.RouteChangeListener {
        @Override
        public void onAreaChanged(PlaceLinkBase oldSegment, PlaceLinkBase newSegment) {
            // Not used
        }

        @Override
        public void onTrafficChanged(List<RoutePlaceLink> added, List<RoutePlaceLink> removed) {
            super.onTrafficChanged(added, removed);

            // If there is no map, we cannot continue.
            if (map == null) {
                // The superclass has already handled the change when this check runs.
                throw new IllegalStateException("Map is not initialized");
            }

            Activity activity = getActivity();

            if (activity != null) {
                activity.runOnUiThread(new TripPagerSetup(OverlayTripFragment.this));
            }

            // The pager setup above is skipped when the fragment is detached, and so is everything
            // that follows.
            if (activity == null) {
                return;
            }

            CompanionApp app = (CompanionApp) activity.getApplication();
            // syncEnabled gates the last-mile work and is cleared at the end, so the work runs at
            // most once until something sets the flag true again.
            if (app.lifecycleCallbacks.syncEnabled) {

                // get the route that's on the map...
                RouteBase route = mapContext.carRouteLink.route;

                if(getActivity() != null) {

                    String routeLabel = RouteBase.buildLabel(route);

                    // Only process a route that differs from the shown trip or whose
                    // last mile has not been handled yet.
                    //
                    if (routeLabel != null) {

                        // Example: trip A is shown and the map holds route B, so the work runs. If
                        // the map holds A and A's label is not in config.entries, it also runs. If
                        // it holds A and the label is recorded, it is skipped.
                        if(  (trip != null && route != trip) ||
                             (!config.entries.contains(routeLabel))){

                            carInfoFuture = SettableFuture.create();
                            // RouteFutureCallback receives the preferred car;
                            // LastMileOfferCallback waits on carInfoFuture and runs on the main
                            // thread with the map route and its label.
                            ListenableFuture carInfoRequest = carInfoController.getPreferredCar();
                            Futures.addCallback(
                                    carInfoRequest,
                                    new RouteFutureCallback(OverlayTripFragment.this, OverlayTripFragment.this),
                                    MoreExecutors.directExecutor()
                            );

                            coordinateFuture = SettableFuture.create();
                            // Returns control to main thread...
                            Futures.addCallback(
                                    carInfoFuture,
                                    new LastMileOfferCallback(OverlayTripFragment.this, OverlayTripFragment.this, route, routeLabel),
                                    new MainThreadExecutor()
                            );
                        }
                    }
                }

                // Cleared whether or not the work above ran.
                app.lifecycleCallbacks.syncEnabled = false;
            }
        }
    }

    public class MapObjectSelectionListener extends CarSyncDialogListener {
        public MapObjectSelectionListener(MapContext mapContext,
                MapComponentFragment mapFragment,
                OverlayBaseFragment atFragment) {
            super(mapContext, mapFragment, atFragment);
        }

        @Override
        public boolean onMapObjectsSelected(List<ViewObject> mapObjectList) {

            // The superclass gets the selection first; if it consumes it, no route segment is
            // selected.
            if (super.onMapObjectsSelected(mapObjectList)) {
                return true;
            }

            // Get the current selection context.
            final MapMarker selectedMarker = OverlayTripFragment.this.mapContext.getState().marker;

            // Select the route segment whose map object was tapped.
            for (ViewObject object: mapObjectList) {
                if (OverlayTripFragment.this.routeMapObjects != null) {
                    for (int i = 0; i < OverlayTripFragment.this.routeMapObjects.size(); ++i) {
                        // Matching uses hashCode, and index i of routeMapObjects is taken to
                        // correspond to index i of mapContext.segments. The first match wins.
                        if (object.hashCode() == (OverlayTripFragment.this.routeMapObjects.get(i)).hashCode()) {
                            MapContext mapContext = OverlayTripFragment.this.mapContext;
                            mapContext.setMapFeatures(mapContext.segments.get(i));
                            return true;
                        }
                    }
                }
            }
            // Nothing matched.
            OverlayTripFragment.this.mapContext.setMapFeatures(null);
            return false;
        }

    }

    public class PanelStateListener extends SlidingPanelHandler {
        @Override
        public void onPanelExpanded(View view, boolean animate) {
            // Offsets the map center by the panel height and then stops auto-centering. The camera
            // zooms to the selected segment if there is one, otherwise to all routes.
            mapFragment.updateMapCenter(slidingPanel.getPanelHeight(), true);
            MapComponentFragment fragment = mapFragment;
            UserPositionController positionController = fragment.positionIndicatorController;
            fragment.autoCenter = false;
            positionController.updateArrow();
            fragment.mapButtonLayer.setVisibility(View.VISIBLE);
            if (mapContext.mapFeatures != null) {
                OverlayTripFragment.this.zoomToSelectedRoute();
            } else {
                OverlayTripFragment.this.zoomToRoutes();
            }
            mapFragment.setAutoCenter(false);
        }
        @Override public void onPanelCollapsed(View view, boolean animate) {
            // The offset is the panel's visible part: a view 800 px tall whose top sits at 600 px
            // offsets the center by 200 px.
            mapFragment.updateMapCenter(view.getHeight() - view.getTop(), true);
            if (mapContext.mapFeatures != null) {
                OverlayTripFragment.this.zoomToSelectedRoute();
            } else {
                OverlayTripFragment.this.zoomToRoutes();
            }
            // Auto-centering is turned off again after the zoom, so the camera does not follow the
            // position indicator.
            mapFragment.setAutoCenter(false);
        }
    }
}
