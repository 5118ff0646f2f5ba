/*
 * A guidance overlay fragment that drives turn-by-turn navigation, shows its maneuvers in a
 * sliding pager and keeps the map in step with guidance. It binds a GuidanceService in onResume
 * and unbinds it in onPause; the bound instance completes guidanceServiceFuture, and most work is
 * queued on the helper's service future through Futures.transform and callback objects, so it runs
 * once the service exists. Route and marker changes arrive through RouteUpdateListener, which
 * fills placeLinks; maneuver and position updates prune those links and refresh the pager.
 * Navigation mode events decide whether the route is finished or must be requested again, and
 * failures reach every registered GuidanceListener. initViews must run before the lifecycle
 * callbacks that use guidanceHelper.
 */
package app.guidance.route;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.hereautomobilecompanion.controller.route.guidance.GuidanceService;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.ui.route.OverlayRouteFragment;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.jaguar.routeplanner.R;

import app.controller.PositionTracker;
import app.dialogs.DialogQueueManager.DialogPriority;
import app.dialogs.DialogQueueManager;
import app.guidance.reroute.NavigationRegistry;
import location.listener.LocationException;
import location.listener.LocationSource;
import app.map.MapCameraUtils;
import app.map.UiUtils;
import app.dialogs.ProgressDialog2;
import androidx.appcompat.app.AppCompatDialog;
import app.place.model.ManeuverPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.place.model.RoutePlaceLink;
import app.planner.panel.OverlayPagerAdapter;
import app.planner.panel.SlidingPanelHandler;
import app.planner.panel.SlidingPanelLayoutListener;
import app.result.FutureListener;
import app.result.NoOpListener;
import app.route.trip.GuidanceNotifications;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import app.sender.model.PlaceModel;
import app.session.Session;
import app.ui.callback.FragmentCallback;
import app.ui.callback.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GuidanceFragment extends OverlayRouteFragment implements NavigationRegistry.NavigationListener {
    public static final String TAG = GuidanceFragment.class.getSimpleName();

    /**
     * Completed with the bound service in onServiceConnected, so callbacks added earlier run once
     * binding finishes; a Guava SettableFuture accepts only its first value, so later rebinds
     * leave the first service instance in place.
     */
    public final SettableFuture<GuidanceService> guidanceServiceFuture = SettableFuture.create();
    /**
     * Built in initViews from the base class's routeController, so onStart, onResume,
     * refreshGuidance and updateRouteState all rely on initViews having run first.
     */
    public GuidanceStarter guidanceHelper;
    public ServiceConnection serviceConnection;
    public String header;
    /**
     * Maneuver links shown in the pager; replaced by a fresh copy in onRoutesChanged and trimmed
     * from the front in onManeuverChanged as maneuvers pass, and null until the first route change
     * arrives.
     */
    public List<ManeuverPlaceLink> placeLinks;
    public boolean simulated;
    public boolean toCar;
    public boolean pedestrianOnly;
    /**
     * Accepts only route elements whose status is ACTIVE.
     */
    public Predicate<RouteElement> activeFilter = new Predicate<RouteElement>() {
        @Override
        public boolean apply(RouteElement input) {
            return input.getStatus() == ConnectionStatus.ACTIVE;
        }
    };
    /**
     * Arms updateRouteState: while true, the next call queues one route fetch and then clears the
     * flag, so repeated calls without re-arming do nothing.
     */
    public boolean transformPending = true;
    public Maneuver nextManeuver;
    /**
     * Cleared on every route or traffic change and set again when a maneuver update arrives or the
     * position shows progress toward the next marker.
     */
    public boolean userOnTrack = false;
    /**
     * Maneuvers of the last route applied in onRouteChanged, kept so that an identical reroute
     * does not rebuild the segments.
     */
    public List<Maneuver> lastManeuvers;
    /**
     * Copy-on-write so notifyFailure can iterate while listeners are added from onAttach without a
     * concurrent modification error.
     */
    public CopyOnWriteArrayList<GuidanceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays true until onRouteUpdated first recenters the map and switches it into navigation
     * presentation; until then onCarInfoUpdated does not restart guidance.
     */
    public boolean firstUpdate = true;
    /**
     * Set by a back press, by a service that was already notified, or when the service lookup
     * fails; onStop then skips the foreground start.
     */
    public boolean routeEnded = false;
    /**
     * The single dialog this fragment currently owns; handleNavigationStatus dismisses a showing
     * one before replacing it.
     */
    public AppCompatDialog dialog;
    /**
     * Read from a boolean resource in onAttach and copied into autoCenter and the camera's
     * distance display in onStart.
     */
    public boolean showDistanceToCar = false;
    /**
     * Once set by a CAR_MOVING event, non-moving events in handleNavigationStatus are ignored.
     */
    public boolean carMoving = false;
    /**
     * Makes the near-destination auto-center happen only once per maneuver; onManeuverChanged
     * clears it.
     */
    public boolean nearDestination = false;

    /**
     * Forwards map update mode changes to the service's guidance controller, but only while the
     * service reports running; switching to ROADVIEW also selects the first maneuver link without
     * moving the map, because setSelection gets false.
     */
    public MapComponentFragment.MapUpdateListener mapUpdateListener = new MapComponentFragment.MapUpdateListener() {
        @Override
        public void onMapUpdateModeChanged(final NavigationManager.MapUpdateMode updateMode) {
            Futures.addCallback(guidanceServiceFuture, new FragmentCallback<GuidanceService>(GuidanceFragment.this) {
                @Override
                public void handleSuccess(GuidanceService result, Activity activity) {
                    if (result.running) {
                        result.getGuidanceController().setMapUpdateMode(updateMode);
                        if (updateMode == NavigationManager.MapUpdateMode.ROADVIEW) {
                            if (placeLinks != null && !placeLinks.isEmpty())
                                mapContext.setSelection(placeLinks.get(0), false);
                        }
                    }
                }
            }, MoreExecutors.directExecutor());
        }
    };

    /**
     * The three flags travel in the argument bundle and are read back in initViews.
     */
    public static GuidanceFragment newInstance(boolean simulated, boolean toCar, boolean pedestrianOnly) {
        GuidanceFragment fragment = new GuidanceFragment();
        Bundle args = new Bundle();
        args.putBoolean("SIMULATED", simulated);
        args.putBoolean("TO_CAR", toCar);
        args.putBoolean("PEDESTRIAN_ONLY", pedestrianOnly);
        fragment.setArguments(args);
        return fragment;
    }

    // Clears the current route and starts guidance again.
    public static void restartGuidance(GuidanceFragment fragment) {
        // Route synchronization is fired first with a listener that ignores its result, then
        // guidance is started again.
        fragment.guidanceHelper.routeController.synchronizeRoutes(true, false, new NoOpListener());
        try {
            // startGuidance can throw LocationException before any future exists, so that case is
            // reported right away as NO_USER_LOCATION; otherwise the result reaches
            // RouteResultCallback on the main thread.
            Futures.addCallback(fragment.guidanceHelper.startGuidance(fragment.pedestrianOnly, fragment.simulated),
                    new RouteResultCallback(fragment, fragment), new MainThreadExecutor());
        } catch (LocationException e) {
            fragment.notifyFailure(GuidanceFailure.NO_USER_LOCATION);
        }
    }

    // Returns the first active element of the route and its index, or (null, -1).
    public static Pair<RouteElement, Integer> findActiveElement(GuidanceFragment fragment, RouteBase route) {
        List<RouteElement> elements = route.getElements();
        RouteElement activeElement = null;
        // The first ACTIVE element wins; with statuses [DONE, ACTIVE, ACTIVE] the result is
        // (element 1, 1), and with no active element indexOf(null) gives -1.
        for (RouteElement element : route.getElements()) {
            if (element.getStatus() == ConnectionStatus.ACTIVE) {
                activeElement = element;
                break;
            }
        }
        return Pair.create(activeElement, elements.indexOf(activeElement));
    }

    /**
     * Returns the element after index, or null when index is the last one; with three elements
     * index 2 gives null, and index -1 from findActiveElement gives element 0.
     */
    public static RouteElement getNextElement(GuidanceFragment fragment, RouteBase route, int index) {
        List<RouteElement> elements = route.getElements();
        return index < elements.size() - 1 ? elements.get(index + 1) : null;
    }

    @Override
    public boolean handleBackPress() {
        // Marking the route ended before the teardown keeps onStop from applying the foreground
        // start after the fragment leaves.
        routeEnded = true;
        refreshGuidance();
        return false;
    }

    public final void refreshGuidance() {
        // Applies ServiceTeardownFunction to the service once it is available; the direct executor
        // runs it on the thread that completes the future, or at once if it is already done.
        Futures.transform(guidanceHelper.serviceFuture, new ServiceTeardownFunction(guidanceHelper), MoreExecutors.directExecutor());
    }

    public final void notifyFailure(final GuidanceFailure error) {
        // The host is reset before listeners hear of the failure, and each listener also gets
        // whether guidance was heading to the car.
        notifyHostReset();
        for (GuidanceListener listener : listeners) {
            listener.onGuidanceFailed(error, toCar);
        }
    }

    @Override
    public void initViews(View view) {
        // The base class must set up its views first because routeController, used just below,
        // comes from it.
        super.initViews(view);

        simulated = getArguments().getBoolean("SIMULATED");
        toCar = getArguments().getBoolean("TO_CAR");
        pedestrianOnly = getArguments().getBoolean("PEDESTRIAN_ONLY");
        guidanceHelper = new GuidanceStarter(routeController, guidanceServiceFuture);
        // Only prepared here; onResume performs the actual binding with this connection.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                GuidanceService.LocalBinder binder = (GuidanceService.LocalBinder) service;
                GuidanceService service1 = binder.getService();
                guidanceServiceFuture.set(service1);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        showMessage(getString(R.string.progress_route));
        // Guidance toward the car skips the active-route request and its GuidanceInfoCallback.
        if (!toCar) {
            final SettableFuture future = SettableFuture.create();
            routeController.requestActiveRoute(new FutureListener(future));

            Futures.addCallback(future, new GuidanceInfoCallback(this, this), MoreExecutors.directExecutor());
        }
        RouteResultCallback2 resultCallback = new RouteResultCallback2(this);
        try {
            // A synchronous LocationException is handed to the same callback's onFailure, so
            // start-up failures and asynchronous failures take one path.
            Futures.addCallback(guidanceHelper.startGuidance(pedestrianOnly, simulated), resultCallback, new MainThreadExecutor());
        } catch (LocationException e) {
            resultCallback.onFailure(e);
        }
    }

    @Override
    public void onCarInfoUpdated(PlaceModel carInfo) {
        // The first call consumes any pending route fetch before the car data is synced.
        updateRouteState();
        if (!firstUpdate) {
            carInfoController.syncCars();
            try {
                // get() blocks the calling thread until the service is bound; any exception,
                // including an interruption or a LocationException from startGuidance, is only
                // printed.
                if (!guidanceServiceFuture.get().routeCalculating) {
                    guidanceHelper.startGuidance(pedestrianOnly, simulated);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCarInfoUpdated(carInfo);

        // Re-arming and fetching again makes the route display reflect what the base class did
        // with the new car info.
        transformPending = true;
        updateRouteState();
    }

    public final void updateRouteState() {
        // The route comes from GuidanceFutureCallbackFunction once the service is available, and
        // showRoute runs on the main thread.
        if (transformPending)
            Futures.transform(guidanceHelper.serviceFuture,
                    new GuidanceFutureCallbackFunction(guidanceHelper,
                            new FragmentCallback<RouteBase>(this) {
                                @Override
                                public void handleSuccess(RouteBase result, Activity activity) {
                                    showRoute(GuidanceFragment.this, result);
                                }
                            }, new MainThreadExecutor()),
                    MoreExecutors.directExecutor());
        transformPending = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host activity that implements GuidanceListener is registered; other activities
        // get no failure callbacks.
        if (activity instanceof GuidanceListener) {
            listeners.add((GuidanceListener) activity);
        }
        showDistanceToCar = activity.getResources().getBoolean(R.bool.show_distance_to_car_from_map_center);
    }

    @Override
    public void onDestroyView() {
        // Undoes what guidance changed on the map: the skip view goes away, auto-centering and the
        // distance display are turned back on, and the keep-screen-on flag set in onViewCreated is
        // cleared.
        if (mapComponentFragment != null) {
            mapComponentFragment.setExtraView(null);
            autoCenter = true;
            mapComponentFragment.cameraHelper.distanceEnabled = true;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        view.setKeepScreenOn(true);
    }

    public static void showRoute(GuidanceFragment fragment, RouteBase result) {
        // The single route becomes a one-element list that serves both as the car route links and,
        // through its first entry, as the selected route link.
        List<RoutePlace> routes = RoutePlace.wrap(Lists.newArrayList(result));
        fragment.mapContext.setCarRouteLinks(routes);
        fragment.mapContext.setCarRouteLink((RoutePlace) routes.get(0));
    }

    public interface GuidanceListener {
        void onGuidanceFailed(GuidanceFailure error, boolean carMode);
    }

    /**
     * Guidance start, stop, refresh and reroute-begin events need no handling here; only reroute
     * end and mode changes are acted on.
     */
    @Override
    public void onGuidanceStarted() {
    }

    @Override
    public void onGuidanceStopped() {
    }

    @Override
    public void onGuidanceRefreshed() {
    }

    @Override
    public void onRerouteBegin() {
    }

    @Override
    public void onRerouteEnd() {
        // Takes the first segment's route and runs it through onRouteChanged; a non-null segment
        // list is expected to hold at least one entry.
        List<RoutePlaceLink> segments = mapContext.segments;
        RoutePlaceLink placeLink = segments == null ? null : segments.get(0);
        if (segments != null) {
            onRouteChanged(placeLink.route);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the bind in onResume, so the fragment holds a binding only while resumed.
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE creates the service if needed; the callback below fires once
        // onServiceConnected sets the future.
        getActivity().bindService(new Intent(getActivity(), GuidanceService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        Futures.addCallback(guidanceServiceFuture, new FragmentCallback<GuidanceService>(this) {
            @Override
            public void handleSuccess(GuidanceService result, Activity activity) {
                // An already-notified service means the route has ended; otherwise a service that
                // is neither running nor calculating is treated as END_ROUTE, and a calculating
                // one shows the progress message on the UI thread.
                if (result.notified) {
                    routeEnded = true;
                } else {
                    if (!result.running && !result.routeCalculating) {
                        handleNavigationStatus(NavigationRegistry.GuidanceEvent.END_ROUTE);
                    }
                    if (result.routeCalculating) {
                        String message = GuidanceFragment.this.getString(R.string.progress_route);
                        Activity hostActivity = GuidanceFragment.this.getActivity();
                        if (hostActivity != null) {
                            hostActivity.runOnUiThread(new OverlayBaseFragment.MessageRunnable(GuidanceFragment.this, message));
                        }
                    }
                }
            }

            @Override
            public void handleFailure(Throwable e, Activity activity) {
                routeEnded = true;
            }
        }, new MainThreadExecutor());
        // The panel stays hidden until the route is fetched, and both success and failure make it
        // visible again.
        panelHelper.setPanelVisibility(View.GONE);
        Futures.transform(guidanceHelper.serviceFuture,
                new GuidanceFutureCallbackFunction(guidanceHelper,
                        new FutureCallback<RouteBase>() {
                            @Override
                            public void onSuccess(RouteBase routeResult) {
                                panelHelper.setPanelVisibility(View.VISIBLE);
                                showRoute(GuidanceFragment.this, routeResult);
                                // The header and skip view are only updated while the host
                                // activity is started; the header names the last element's
                                // destination and stays empty when the route has no elements.
                                if (routeResult != null && getActivity() != null
                                        && ((BaseActivity) GuidanceFragment.this.getActivity()).isStarted) {
                                    Place2 place = null;
                                    List<RouteElement> elements = routeResult.getElements();
                                    if (!elements.isEmpty()) {
                                        place = elements.get(elements.size() - 1).getDestination();
                                    }
                                    header = place == null ? ""
                                            : getResources().getString(R.string.guidance_header, place.getId());
                                    // Invalidating the options menu lets the title, which
                                    // getTitleText reads from header, pick up the new text.
                                    getActivity().invalidateOptionsMenu();
                                    updateSkipView(GuidanceFragment.this, elements, GuidanceFragment.this.getActivity().getLayoutInflater());
                                    // Before any maneuver update has arrived, the navigation
                                    // manager's current next maneuver is used so the pager still
                                    // shows one.
                                    if (nextManeuver == null) {
                                        nextManeuver = NavigationManager.getInstance().getNextManeuver();
                                    }

                                    onManeuverChanged(nextManeuver);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                panelHelper.setPanelVisibility(View.VISIBLE);
                                Log.e(TAG, "onFailure: could not get route", t);
                            }
                        }, new MainThreadExecutor()),
                MoreExecutors.directExecutor());
    }

    public static void updateSkipView(GuidanceFragment fragment, List<RouteElement> elements, LayoutInflater layoutInflater) {
        List<RouteElement> activeEls = new ArrayList<>();
        for (RouteElement element : elements) {
            if (element.getStatus() == ConnectionStatus.ACTIVE) {
                activeEls.add(element);
            }
        }
        // A skip view appears only with more than two active elements and names the second one;
        // for active elements A, B and C it offers to go via B, while two or fewer remove the
        // view.
        if (activeEls.size() > 2) {
            RouteElement routeElement = activeEls.get(1);
            // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
            // that wrapper, so the click listener below covers the whole wrapper.
            View skipView = layoutInflater.inflate(R.layout.guidance_skip, new FrameLayout(fragment.getActivity()));
            fragment.mapComponentFragment.setExtraView(skipView);
            TextView textView = skipView.findViewById(R.id.guidance_skip_via);
            Place2 place = routeElement.getDestination();
            textView.setText(fragment.getResources().getString(R.string.route_via, place.getId()));
            skipView.setOnClickListener(new RouteClickListener(fragment));
        } else {
            fragment.mapComponentFragment.setExtraView(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-centering and the camera's distance display follow the resource flag read in
        // onAttach.
        autoCenter = showDistanceToCar;
        mapComponentFragment.cameraHelper.distanceEnabled = autoCenter;
        // Registered here and removed in onStop, so map mode changes reach the service only while
        // the fragment is started.
        mapComponentFragment.mapUpdateListeners.add(mapUpdateListener);
        // Once the service is available, ForegroundStopFunction and then ListenerAddFunction are
        // applied, the latter with this fragment as the listener.
        Futures.transform(guidanceHelper.serviceFuture, new ForegroundStopFunction(guidanceHelper), MoreExecutors.directExecutor());
        Futures.transform(guidanceHelper.serviceFuture, new ListenerAddFunction(guidanceHelper, this), MoreExecutors.directExecutor());
    }

    @Override
    public void onStop() {
        super.onStop();
        mapComponentFragment.mapUpdateListeners.remove(mapUpdateListener);
        // Leaves the map's navigation presentation and the compass zero-position display that
        // onRouteUpdated turned on.
        mapComponentFragment.inNavigation = false;
        mapComponentFragment.compassButton.setShowInZeroPosition(false);
        Futures.transform(guidanceHelper.serviceFuture, new ListenerRemoveFunction(guidanceHelper, this), MoreExecutors.directExecutor());
        // Unless the route has ended, ForegroundStartFunction is applied while the fragment is
        // stopped.
        if (!routeEnded) {
            Futures.transform(guidanceHelper.serviceFuture, new ForegroundStartFunction(guidanceHelper), MoreExecutors.directExecutor());
        }
    }

    @Override
    public String getTitleText() {
        // Null until onResume builds the header from the route.
        return header;
    }

    @Override
    public void onNavigationModeChanged(NavigationManager.NavigationMode mode, NavigationRegistry.GuidanceEvent event) {
        // Mode events other than simulation or real navigation are ignored.
        if (!NavigationManager.NavigationMode.SIMULATION.equals(mode) &&
                !NavigationManager.NavigationMode.NAVIGATION.equals(mode))
            return;

        boolean routeCompleted = false;
        List<ManeuverPlaceLink> markers = mapContext.markers;
        // A non-moving event near the end of the route counts as completion; for example, a last
        // known position 12 metres from the last marker marks it completed, while 45 metres
        // instead re-announces the first marker's maneuver and returns.
        if (!event.moving && markers != null) {
            ManeuverPlaceLink linkOrNull = UiUtils.getOrNull(markers, markers.size() - 1);

            if (linkOrNull != null && linkOrNull.maneuver != null) {
                LocationSource locationSource = Session.store;
                GeoCoordinate coordinate = null;
                if (locationSource != null) {
                    try {
                        // If the location source is missing or throws, the coordinate stays null
                        // and the route is not treated as completed.
                        coordinate = ((PositionTracker) locationSource).getLastKnownCoordinate();
                    } catch (LocationException ignored) {
                    }
                }
                if (coordinate != null &&
                        coordinate.distanceTo(linkOrNull.getCoordinate2()) < 30) {

                    routeCompleted = true;
                }
            }

            if (!routeCompleted) {
                try {
                    // Any exception here, such as a missing first marker, is swallowed and control
                    // falls through to the refresh below.
                    Maneuver maneuver = UiUtils.getOrNull(markers, 0).maneuver;
                    if (maneuver != null) {
                        onManeuverChanged(maneuver);
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Reached when the route is completed, the event is moving, there are no markers, or no
        // maneuver could be re-announced.
        refreshGuidance();
        handleNavigationStatus(event);
    }

    public final void handleNavigationStatus(NavigationRegistry.GuidanceEvent event) {
        // Among moving events only CAR_MOVING is acted on: the old dialog is dismissed, carMoving
        // blocks later non-moving handling, guidance is torn down and a high-priority info dialog
        // is queued.
        if (event != null && event.moving) {
            if (event == NavigationRegistry.GuidanceEvent.CAR_MOVING) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                carMoving = true;
                refreshGuidance();
                Activity mActivity = getActivity();
                ClearFlagRunnable dismissCallback = new ClearFlagRunnable(this);
                dialog = DialogBuilder.createInfoDialog(mActivity,
                        mActivity.getString(R.string.guidance_car_moving_error),
                        mActivity.getString(R.string.general_ok_button), dismissCallback);
                notifyHostReset();
                DialogQueueManager.Holder.INSTANCE.show(dialog, DialogPriority.PRIORITY_HIGH, null, null);
            }
        } else if (!carMoving) {
            // When heading to the car, the flags switch off car and pedestrian-only mode, a
            // progress dialog is queued at high priority, and the active route is requested again
            // through RouteRequestCallback.
            if (toCar) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                toCar = false;
                pedestrianOnly = false;

                dialog = new ProgressDialog2.ProgressDialogBuilder(getActivity()).build();
                notifyHostReset();
                DialogQueueManager.Holder.INSTANCE.show(dialog, DialogPriority.PRIORITY_HIGH, null, null);

                routeController.requestActiveRoute(new RouteRequestCallback(this));
                refreshGuidance();
            } else {
                notifyHostReset();
                // Otherwise the active route is requested with RouteDialogCallback after the host
                // is reset.
                routeController.requestActiveRoute(new RouteDialogCallback(this));
            }
        }
    }

    @Override
    public void onManeuverChanged(Maneuver maneuver) {
        // A maneuver update always puts the user back on track and re-arms the near-destination
        // auto-center.
        nextManeuver = maneuver;
        userOnTrack = true;
        nearDestination = false;

        if (maneuver != null) {
            // Links before the one matching the maneuver are already passed and get dropped.
            ManeuverPlaceLink matchingLink = null;
            List<ManeuverPlaceLink> passedLinks = new ArrayList<>();
            // placeLinks must be set whenever a maneuver arrives; links whose maneuver is null are
            // skipped and kept, so for [L1(m1), L2(null), L3(m3)] with m3 arriving only L1 is
            // dropped, leaving [L2, L3].
            for (ManeuverPlaceLink placeLink : placeLinks) {
                Maneuver nextMan = placeLink.maneuver;
                if (nextMan == null)
                    continue;

                // Two maneuvers match only when every reference field is equal or both are null,
                // and the three distances are exactly equal.
                boolean differs = (nextMan.getCoordinate() != null ?
                        !nextMan.getCoordinate().equals(maneuver.getCoordinate()) : maneuver.getCoordinate() != null) ||
                        (nextMan.getBoundingBox() != null ?
                                !nextMan.getBoundingBox().equals(maneuver.getBoundingBox()) : maneuver.getBoundingBox() != null) ||
                        (nextMan.getAction() != null ?
                                !nextMan.getAction().equals(maneuver.getAction()) : maneuver.getAction() != null) ||
                        (nextMan.getTurn() != null ?
                                !nextMan.getTurn().equals(maneuver.getTurn()) : maneuver.getTurn() != null) ||
                        (nextMan.getTransportMode() != null ?
                                !nextMan.getTransportMode().equals(maneuver.getTransportMode()) : maneuver.getTransportMode() != null) ||
                        (nextMan.getRoadName() != null ?
                                !nextMan.getRoadName().equals(maneuver.getRoadName()) : maneuver.getRoadName() != null) ||
                        (nextMan.getNextRoadName() != null ?
                                !nextMan.getNextRoadName().equals(maneuver.getNextRoadName()) : maneuver.getNextRoadName() != null) ||
                        (nextMan.getRoadNumber() != null ?
                                !nextMan.getRoadNumber().equals(maneuver.getRoadNumber()) : maneuver.getRoadNumber() != null) ||
                        (nextMan.getNextRoadNumber() != null ?
                                !nextMan.getNextRoadNumber().equals(maneuver.getNextRoadNumber()) : maneuver.getNextRoadNumber() != null) ||
                        (nextMan.getTrafficDirection() != null ?
                                !nextMan.getTrafficDirection().equals(maneuver.getTrafficDirection()) : maneuver.getTrafficDirection() != null) ||
                        (nextMan.getIcon() != null ?
                                !nextMan.getIcon().equals(maneuver.getIcon()) : maneuver.getIcon() != null) ||
                        (nextMan.getDistanceFromStart() != maneuver
                                .getDistanceFromStart()) ||
                        (nextMan
                                .getDistanceFromPreviousManeuver() != maneuver
                                .getDistanceFromPreviousManeuver()) ||
                        (nextMan.getDistanceToNextManeuver() != maneuver
                                .getDistanceToNextManeuver());
                if (!differs) {
                    matchingLink = placeLink;
                    break;
                }
                passedLinks.add(placeLink);
            }

            // Without a matching link nothing is removed, so an unknown maneuver never empties the
            // list.
            if (matchingLink != null) {
                placeLinks.size();
                placeLinks.removeAll(passedLinks);
                placeLinks.size();
            }
            // Runs even when nothing was pruned, so the pager always redraws after a maneuver
            // update.
            refreshSegments();
        }

    }

    public final void refreshSegments() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        // Skipped before the map is ready or when the host is not a MainActivity; the work is
        // posted to the UI thread because callers can run on other threads.
        if (map != null && mainActivity != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setItems(placeLinks, slidingPanelLayout);

                    ManeuverPlaceLink selectLink = mapContext.selection;
                    if (selectLink != null) {
                        // The current selection keeps its page if it is still among the links;
                        // otherwise, or without a selection, the first page is shown.
                        if (placeLinks == null || placeLinks.contains(selectLink)) {
                            if (mapContext.selection != null) {
                                int index = placeLinks.indexOf(mapContext.selection);
                                setCurrentPage(index);
                            }

                        } else
                            selectPage(0, false);
                    } else {
                        selectPage(0, false);
                    }
                    mainActivity.resetOverlay();
                }
            });
        }
    }

    @Override
    public void onPositionUpdated(GeoPosition position, int distToNextManv) {
        // Progress is judged against the second marker; without it or its coordinate the update is
        // dropped.
        ManeuverPlaceLink linkOrNull = UiUtils.getOrNull(mapContext.markers, 1);
        if (linkOrNull == null || linkOrNull.getCoordinate2() == null)
            return;

        if (!userOnTrack && position != null && position.getCoordinate() != null) {
            double distance = position.getCoordinate().distanceTo(linkOrNull.getCoordinate2());
            double distancToMan = linkOrNull.maneuver.getDistanceFromPreviousManeuver();
            // The user is back on track once more than 20 closer to the marker than the leg
            // length, or when the leg itself is under 20; for a 150 leg, 120 away gives 30 and
            // counts, while 140 away gives 10 and does not.
            if ((distancToMan - distance) > 20 || linkOrNull.maneuver.getDistanceFromPreviousManeuver() < 20) {
                userOnTrack = true;
                onManeuverChanged(nextManeuver);
            }
        } else {
            // While on track, placeLinks must hold at least one link; coming within 30 of the
            // first one turns auto-centering on, once per maneuver.
            ManeuverPlaceLink pos0 = placeLinks.get(0);
            boolean closeEnough = false;
            if (position != null && position.getCoordinate() != null)
                closeEnough = position.getCoordinate().distanceTo(pos0.getCoordinate2()) < 30;
            if (closeEnough && !nearDestination) {
                mapComponentFragment.setAutoCenter(true);
                nearDestination = true;
            }
            // The distance readout is refreshed only when the first pager page is a
            // ManeuverFragment with its view in place and a next maneuver that has a coordinate.
            Fragment currentFragment = getPagerAdapter().getFragmentAt(0);

            if (currentFragment instanceof ManeuverFragment && nextManeuver != null &&
                    nextManeuver.getCoordinate() != null) {
                ManeuverFragment maneuverFragment = (ManeuverFragment) currentFragment;
                if (maneuverFragment.maneuverView != null && maneuverFragment.getActivity() != null) {
                    GuidanceNotifications.showDistance(maneuverFragment.getActivity(), maneuverFragment.maneuverView, distToNextManv);
                }
            }
        }


    }

    @Override
    public void onMapReady() {
        super.onMapReady();
        // Hands the ready map to the service through SetMapFunction once the service is available.
        Futures.transform(guidanceHelper.serviceFuture, new SetMapFunction(guidanceHelper, map), MoreExecutors.directExecutor());

    }

    @Override
    public void selectPage(int position, boolean set) {
        OverlayPagerAdapter pagerAdapter = getPagerAdapter();
        // Nothing happens without an adapter or items; position is only used when set is true.
        if (pagerAdapter == null || pagerAdapter.items.isEmpty())
            return;
        if (set) {
            PlaceLinkBase pl = pagerAdapter.items.get(position);

            // A page chosen by the user stops auto-centering so the map can show that maneuver
            // link.
            mapComponentFragment.setAutoCenter(false);
            if (pl instanceof ManeuverPlaceLink) {
                mapContext.setSelection((ManeuverPlaceLink) pl, set);
            }
        }
        // Waits for the panel layout whether or not a selection was made.
        panelHelper.waitForLayout(null, false);
    }

    @Override
    public RouteChangeListener getRouteListener() {
        // The base class gets this listener, so route, traffic and selection changes land in
        // RouteUpdateListener.
        return routeListener2;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public void onRouteChanged(Route route) {
        // Every route change marks the user off track until a maneuver or position update confirms
        // progress.
        userOnTrack = false;
        if (route != null) {
            List<Maneuver> maneuvers = route.getManeuvers();
            // Compares at most the first 101 maneuvers with the last known ones.
            boolean maneuversChanged = true;
            // With no earlier list or a different size the route counts as changed; equal sizes
            // compare turn, coordinate, angle and action, so two lists whose first 101 maneuvers
            // agree count as unchanged even if later ones differ.
            if (lastManeuvers != null && maneuvers.size() == lastManeuvers.size()) {
                maneuversChanged = false;
                int count = 0;
                Iterator<Maneuver> iterator = maneuvers.iterator();
                Iterator<Maneuver> iterator1 = lastManeuvers.iterator();
                while (iterator.hasNext()) {
                    Maneuver maneuver = iterator.next();
                    Maneuver maneuver2 = iterator1.next();
                    boolean same = maneuver.getTurn() == maneuver2.getTurn()
                            && maneuver.getCoordinate().equals(maneuver2.getCoordinate())
                            && maneuver.getAngle() == maneuver2.getAngle()
                            && maneuver.getAction() == maneuver2.getAction();

                    if (!same) {
                        maneuversChanged = true;
                        break;
                    }
                    count++;
                    if (count > 100) {
                        break;
                    }
                }

            }
            if (maneuversChanged) {
                lastManeuvers = route.getManeuvers();
                List<RoutePlaceLink> segments = mapContext.segments;
                if (segments != null && !segments.isEmpty()) {
                    // Only the first segment is replaced with the new route, and the service
                    // receives the same route through RouteSetCallback.
                    segments.set(0, new RoutePlaceLink(route));
                    Futures.transform(guidanceHelper.serviceFuture,
                            new GuidanceFutureCallbackFunction(guidanceHelper,
                                    new RouteSetCallback(guidanceHelper, route), MoreExecutors.directExecutor()),
                            MoreExecutors.directExecutor());
                }
                // The segment list is pushed back to the map context even when it is null or
                // empty.
                mapContext.setSegments(segments);
            }

        }
    }

    /**
     * Created with the fragment and returned from getRouteListener.
     */
    public RouteUpdateListener routeListener2 = new RouteUpdateListener();

    @Override
    public void resetPanelHelper() {
        SlidingPanelHandler panelHelper = this.panelHelper;
        // The layout listener receives the observer it is registered on, together with this
        // fragment's panel listener.
        SlidingPanelHandler.PanelListener listener = new GuidancePanelListener();
        // Listens for the panel's next global layout.
        ViewTreeObserver observer = panelHelper.slidingPanel.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new SlidingPanelLayoutListener(panelHelper, true, listener, observer));
    }

    /**
     * Lets the layout listener update this fragment's route state once the panel is measured.
     */
    public class GuidancePanelListener implements SlidingPanelHandler.PanelListener {
        /**
         * Gives the layout listener access to the enclosing fragment.
         */
        public final GuidanceFragment guidanceFragment = GuidanceFragment.this;
    }

    public class RouteUpdateListener extends RouteChangeListener {

        public RouteUpdateListener() {
            super();
        }

        @Override
        public void onRoutesChanged(List<ManeuverPlaceLink> markers, List<ManeuverPlaceLink> old) {
            // A copy is taken so pruning in onManeuverChanged never changes the caller's list; a
            // null list becomes an empty one.
            placeLinks = markers == null ? new ArrayList<ManeuverPlaceLink>() : new ArrayList<>(markers);
            refreshSegments();

        }

        @Override
        public void onTrafficChanged(List<RoutePlaceLink> segments, List<RoutePlaceLink> old) {
            super.onTrafficChanged(segments, old);

            // With segments present, markers are rebuilt from the second route element once the
            // service gives the route, and the first marker is selected; routes with fewer than
            // two elements pass null to fromRouteResult.
            if (segments != null && !segments.isEmpty()) {
                Futures.transform(guidanceHelper.serviceFuture,
                        new GuidanceFutureCallbackFunction(guidanceHelper, new FragmentCallback<RouteBase>(GuidanceFragment.this) {
                            @Override
                            public void handleSuccess(RouteBase result, Activity activity) {
                                List<RouteElement> elements = result.getElements();
                                RouteElement routeElement = elements.size() < 2 ? null : elements.get(1);
                                mapContext.setMarkers(ManeuverPlaceLink.fromRouteResult(routeElement));
                                mapContext.setSelection(mapContext.markers.isEmpty() ? null : mapContext.markers.get(0), false);
                            }
                        }, MoreExecutors.directExecutor()),
                        MoreExecutors.directExecutor());

                userOnTrack = false;
            } else {
                // Without segments, markers and selection are cleared.
                mapContext.setMarkers(null);
                mapContext.setSelection(null, false);
            }
        }


        @Override
        public void onRouteUpdated(ManeuverPlaceLink old, ManeuverPlaceLink selected, boolean userMoved) {
            // Ignores updates with no previous link, an unchanged selection, or no pager adapter
            // yet.
            if (old == null || old == selected || getPagerAdapter() == null) {
                return;
            }

            if (placeLinks.contains(old)) {
                setCurrentPage(placeLinks.indexOf(old));
            }
            LocationSource locationSource = Session.store;
            GeoCoordinate coordinate = null;
            if (locationSource != null) {
                try {
                    coordinate = ((PositionTracker) locationSource).getLastKnownCoordinate();
                } catch (LocationException ignored) {
                }
            }
            // The map recenters on the previous link when the user moved it, or when the user's
            // position is unknown or falls inside the button layer.
            boolean userInMap = coordinate != null && !mapComponentFragment.isInButtonLayer(coordinate);
            if (userMoved || !userInMap) {
                MapCameraUtils.centerMapBow(old.getCoordinate2());
                // The first recenter also turns on the map's navigation presentation, compass zero
                // position and auto-centering, and it happens only once.
                if (firstUpdate) {
                    mapComponentFragment.inNavigation = true;
                    mapComponentFragment.compassButton.setShowInZeroPosition(true);
                    GuidanceFragment.this.mapComponentFragment.setAutoCenter(true);
                    firstUpdate = false;
                }
            }


        }
    }

    /**
     * Failure kinds passed to GuidanceListener.onGuidanceFailed through notifyFailure.
     */
    public enum GuidanceFailure {
        NO_USER_LOCATION,
        FAILED_TO_CALCULATE,
        ROUTE_FAILURE,
        WALK_TOO_LONG,
        NO_ACTIVE_ROUTE
    }
}
