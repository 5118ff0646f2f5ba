/*
 * Hosts the app's map screen. It adds a child map fragment, waits for repository init and then map
 * engine init through mapInitFuture, and only after that binds the map to the shared MapPresenter
 * and the position tracker. onStart builds the position-button controllers and runs initMap once
 * the future succeeds. onResume registers the car-sync, location and map-transform listeners, and
 * onPause removes them. onStop releases the presenter, and onDestroyView swaps in a fresh future
 * and clears the presenter singleton. Location updates move the camera only while autoCenter
 * holds, and user actions such as centring on the car change it and broadcast a map update mode to
 * the MapUpdateListeners.
 */
package com.here.hereautomobilecompanion.ui.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.common.collect.Collections2;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.application.CompanionAppContext;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.notification.NotificationsManager;
import com.here.hereautomobilecompanion.widget.CompassButton;
import com.here.hereautomobilecompanion.widget.MapOptionView;
import com.here.hereautomobilecompanion.widget.PositionButton;
import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;
import com.here.sdk.extension.preferences.PersistentValue;
import com.jaguar.routeplanner.R;

import app.result.ApiException;
import app.result.MainThreadListener;
import app.result.Result;
import location.listener.LocationException;
import location.listener.LocationSource;
import app.sender.model.PlaceModel;
import app.repository.init.RepositoryHolder;
import app.controller.PositionTracker;
import app.place.model.BasePlace;
import ui.base.mvp.BasePresenterFragment;
import app.map.position.ButtonEnabler;
import app.map.position.DistanceToCarPresenter;
import app.map.position.MapGestureHandler;
import app.map.position.MapOptionHolder;
import app.map.position.MapOptionRunnable;
import app.map.position.MapPresenter;
import app.map.position.PositionButtonFader;
import app.map.position.UserPositionController;
import app.settings.AppPreferences;
import app.map.MapCameraUtils;
import app.map.MapPreferences;
import app.map.PlaceToLocationFunction;
import app.map.RouteUtils;
import app.ui.callback.FragmentCallback;
import ui.mapoptions.MapOptionPresenter;
import app.dialogs.DialogQueueManager;
import app.dialogs.LocationSettingsClickListener;
import app.util.MapColors;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

public class MapComponentFragment extends BasePresenterFragment {
    public static final String TAG = MapComponentFragment.class.getSimpleName();
    @Inject
    public CompanionAppContext appConfig;
    @Inject
    public CarInfoController carInfoController;
    @Inject
    public DialogBuilder dialogBuilder;
    @Inject
    public NotificationsManager notificationsManager;
    @Inject
    public PeriodicSyncController periodicSyncController;

    /**
     * Completed once per view: set when the map engine init callback fires after a successful
     * repository init, or failed with the repository's exception (or a generic one). onStart,
     * onResume and onPause all chain their work on it, so none of them touch the map before the
     * engine is up.
     */
    public SettableFuture<Void> mapInitFuture = SettableFuture.create();
    public AndroidXMapFragment mapFragment;
    public GeoCoordinate lastPosition;

    public MapOptionView mapOptionView;
    public Button mapLayerButton;
    public PositionButton carPositionButton;
    public PositionButton locationButton;
    public CompassButton compassButton;
    public View mapButtonLayer;

    /**
     * When true, location updates recentre the camera. centerOnCar, zoomToCoordinate and
     * setAutoCenter(false) clear it. The location button and setAutoCenter(true) set it again.
     */
    public boolean autoCenter = true;
    public MapOptionHolder layerController;
    public DistanceToCarPresenter cameraHelper;
    public UserPositionController positionIndicatorController;
    public MapGestureHandler transformListener;
    /**
     * Read by the compass click handler. When true and the map is north-up, a click restores road
     * view or the saved heading instead of staying at north.
     */
    public boolean inNavigation;
    private View.OnLayoutChangeListener copyrightLayoutListener;

    /**
     * Registered in onResume and removed in onPause. cameraHelper is built in onStart, which runs
     * before onResume, so it is set whenever sync results arrive. The button state is changed
     * through post so that it runs on the button's UI thread.
     */
    public PeriodicSyncController.PeriodicSyncListener syncListener = new PeriodicSyncController.PeriodicSyncListener() {
        @Override
        public void onCarInfoUpdated(PlaceModel place) {
            DistanceToCarPresenter presenter = cameraHelper;
            presenter.carPosition = place.getPosition();
            presenter.updateDistanceText();
            presenter.updateCarPosition();
            carPositionButton.post(new ButtonEnabler(MapComponentFragment.this, true));
        }

        @Override
        public void onNoCarFound() {
            carPositionButton.post(new ButtonEnabler(MapComponentFragment.this, false));
        }
    };

    public ViewGroup extraViewContainer;
    /**
     * Pixel height of the car waypoint drawable, filled in by onViewCreated. updateMapCenter
     * unboxes it, so it must not run before onViewCreated.
     */
    public Integer waypointHeight;
    /**
     * Set to true by centerOnCar and centerOnLastPosition; this class never resets it to false.
     */
    public boolean centeredOnCar = false;

    /**
     * Receives every mode change sent through notifyMapUpdateMode and is cleared in onDestroyView.
     * Because it is a HashSet, a listener added twice is held once and there is no delivery order.
     */
    public Set<MapUpdateListener> mapUpdateListeners = new HashSet<>();

    /** The car marker that the overlays draw; null until the car's position is known. */
    public MapMarker carMarker;
    /**
     * Holds the last requested visibility even while carMarker is still null.
     */
    public boolean carMarkerVisible = true;

    /** The route markers shown on the map; null while there are none. */
    public MapObject markerGroup;

    public boolean hasRouteMarkers() {
        return markerGroup != null;
    }

    /**
     * A status change from one provider re-queries the combined status for Provider2.ANY, so the
     * indicator reflects all providers together. A location change stores the coordinate and asks
     * for a non-forced recentre.
     */
    public final LocationSource.Listener positionListener = new LocationSource.Listener() {
        @Override
        public void onStatusChanged(LocationSource.Provider2 provider, LocationSource.Status2 status) {
            MapComponentFragment fragment = MapComponentFragment.this;
            String str = PositionTracker.TAG;
            LocationSource locationSource = PositionTracker.Holder.INSTANCE;
            LocationSource.Status2 serviceStatus = ((PositionTracker) locationSource).getServiceStatus(LocationSource.Provider2.ANY);
            fragment.updatePositionIndicator(serviceStatus);
        }

        @Override
        public void onLocationChanged(LocationSource.Provider2 provider, GeoPosition position) {
            MapComponentFragment.this.lastPosition = position.getCoordinate();
            MapComponentFragment.this.centerOnLastPosition(false);
        }
    };


    public interface MapUpdateListener {
        void onMapUpdateModeChanged(NavigationManager.MapUpdateMode someMode);
    }

    public final View.OnClickListener mapUpdateClickListener = new View.OnClickListener() {

        // Heading captured when the user snaps to north. It starts at 0 and is restored by a later
        // click during navigation without auto-centre.
        public int savedHeading = 0;

        // Toggles between north-up and the previously saved heading
        @Override
        public void onClick(View view) {
            int rotation = MapCameraUtils.getHeading();
            // Only a north-up map during navigation takes this branch. With autoCenter it hands
            // control back to road view; otherwise it restores the saved heading, e.g. 90 after an
            // earlier snap from 90.
            if (rotation == 0) {
                MapComponentFragment fragment = MapComponentFragment.this;
                if (fragment.inNavigation) {
                    if (fragment.autoCenter) {
                        NavigationManager.MapUpdateMode mapUpdateMode = NavigationManager.MapUpdateMode.ROADVIEW;
                        fragment.notifyMapUpdateMode(mapUpdateMode);
                    } else {
                        MapCameraUtils.setHeading((float) this.savedHeading);
                    }
                    return;
                }
            }
            // Reached when the heading is non-zero or navigation is off. Following stops, the
            // current heading is kept and the map turns north. When not navigating and already at
            // 0, savedHeading simply becomes 0.
            MapComponentFragment fragment = MapComponentFragment.this;
            NavigationManager.MapUpdateMode mapUpdateMode2 = NavigationManager.MapUpdateMode.NONE;
            String str2 = MapComponentFragment.TAG;
            fragment.notifyMapUpdateMode(mapUpdateMode2);
            this.savedHeading = rotation;
            MapCameraUtils.setHeading(0.0f);
        }
    };


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Repository init must finish first; the map engine is initialised only on success. Each
        // branch of onFinish completes mapInitFuture, so callbacks chained on it are not left
        // waiting.
        RepositoryHolder.initialize2(new MainThreadListener<Void>() {
            @Override
            public void onFinish(Result<Void> result) {
                if (result.status == Result.Status.SUCCESS) {
                    try {
                        // mapFragment exists here because onCreateView runs before
                        // onActivityCreated.
                        MapComponentFragment.this.mapFragment.init(new OnEngineInitListener() {
                            @Override
                            public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
                                if (error == OnEngineInitListener.Error.NONE) {
                                    MapComponentFragment.this.mapInitFuture.set(null);
                                } else {
                                    // The engine error code is wrapped in an exception so that
                                    // waiting callbacks take their failure path.
                                    MapComponentFragment.this.mapInitFuture.setException(new Exception("Map engine init failed: " + error));
                                }
                            }
                        });
                    } catch (Exception e) {
                        String str = MapComponentFragment.TAG;
                        Log.e(MapComponentFragment.TAG, "RepositoryModule.onInitializeCompleted().onFinish(); e = " + e);
                        MapComponentFragment.this.mapInitFuture.setException(e);
                    }
                } else {
                    ApiException exception = result.exception;
                    if (exception != null) {
                        MapComponentFragment.this.mapInitFuture.setException(exception);
                    } else {
                        // Used when the repository result carries no exception of its own.
                        MapComponentFragment.this.mapInitFuture.setException(new Exception("Map init failed"));
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = inflater.inflate(R.layout.map_component_fragment, viewGroup, false);

        // A new map fragment is made for each view and placed in the container through the child
        // fragment manager. commit is asynchronous, so the map is not usable until the engine init
        // callback fires.
        mapFragment = new AndroidXMapFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.support_map_fragment_container, mapFragment, null);
        fragmentTransaction.commit();

        compassButton = inflate.findViewById(R.id.compass_button);
        locationButton = inflate.findViewById(R.id.location_button);
        carPositionButton = inflate.findViewById(R.id.car_position_button);
        // Stays disabled until a sync reports the car; syncListener then enables or disables it.
        carPositionButton.setEnabled(false);
        mapButtonLayer = inflate.findViewById(R.id.map_button_layer);
        mapOptionView = inflate.findViewById(R.id.map_scheme_option_view);
        layerController = new MapOptionHolder(mapOptionView, mapButtonLayer);

        mapLayerButton = inflate.findViewById(R.id.maplayer_button);
        mapLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapOptionHolder mapOptionHolder = layerController;
                // Flips the map options panel between shown and hidden on each press.
                mapOptionHolder.setVisible(!mapOptionHolder.isVisible());
            }
        });
        extraViewContainer = inflate.findViewById(R.id.extra_view_in_button_layer);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        try {
            mapUpdateListeners.clear();
            // Cancelling runs any callbacks still waiting on the old future with a cancellation
            // failure. A fresh future is then created for the next view.
            mapInitFuture.cancel(true);
            mapInitFuture = SettableFuture.create();
        } catch (Exception e) {
            String str = TAG;
            Log.e(str, "onDestroyView(); e  = " + e);
        }
        // Drops the presenter's references to this view's map and map fragment and clears the
        // singleton.
        MapPresenter instance = MapPresenter.instance;
        if (instance != null) {
            instance.release();
            MapPresenter mapPresenter = MapPresenter.instance;
            mapPresenter.map = null;
            mapPresenter.mapFragment = null;
            MapPresenter.instance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Car sync updates stop while the fragment is not in the foreground.
        periodicSyncController.removeListener(syncListener);

        SettableFuture<Void> future = this.mapInitFuture;
        FutureCallback<Object> callback = new FutureCallback<Object>() {

            @Override
            public void onFailure(Throwable th) {
            }

            @Override
            public void onSuccess(Object obj) {
                String str = PositionTracker.TAG;
                PositionTracker positionTracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
                positionTracker.removeCallback(MapComponentFragment.this.positionListener);
                positionTracker.removeCallback(MapComponentFragment.this.positionIndicatorController);
                positionTracker.removeCallback(MapComponentFragment.this.cameraHelper);
                Map map = MapComponentFragment.this.mapFragment.getMap();
                if (map != null) {
                    map.removeTransformListener(MapComponentFragment.this.transformListener);
                    map.removeTransformListener(MapComponentFragment.this.cameraHelper);
                    map.removeTransformListener(MapComponentFragment.this.positionIndicatorController);
                }
            }
        };
        // Removal happens only once the map is initialised, because onResume registers these
        // callbacks only then. If the future already succeeded, directExecutor runs the callback
        // at once.
        Futures.addCallback(future, callback, MoreExecutors.directExecutor());
    }

    @Override
    public void onResume() {
        super.onResume();

        PeriodicSyncController periodicSyncController = this.periodicSyncController;
        PeriodicSyncController.PeriodicSyncListener listener = syncListener;
        // The listener is added straight into the controller's listener collection; onPause takes
        // it out again through removeListener.
        periodicSyncController.listeners.add(listener);

        SettableFuture<Void> future = this.mapInitFuture;
        FragmentCallback callback = new FragmentCallback(this) {

            @Override
            public void handleSuccess(Object obj, Activity activity) {
                Void voidR = (Void) obj;
                Map map = MapComponentFragment.this.mapFragment.getMap();
                String str = PositionTracker.TAG;
                PositionTracker positionTracker = (PositionTracker) PositionTracker.Holder.INSTANCE;
                positionTracker.addCallback(MapComponentFragment.this.positionListener);
                positionTracker.addCallback(MapComponentFragment.this.positionIndicatorController);
                positionTracker.addCallback(cameraHelper);
                MapGestureHandler mapGestureHandler = MapComponentFragment.this.transformListener;
                // transformListener is not assigned in this class, so it is guarded. The other two
                // listeners are created in onStart before any resume.
                if (mapGestureHandler != null) {
                    map.addTransformListener(mapGestureHandler);
                }
                map.addTransformListener(positionIndicatorController);
                map.addTransformListener(cameraHelper);
                // Matches the map background to the zoom level the presenter currently reports.
                MapColors.setMapBackgroundForZoom(MapPresenter.getInstance().getZoomLevel());
            }
        };
        Futures.addCallback(future, callback, MoreExecutors.directExecutor());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start and bound to the car button. A click centres on the car through
        // centerOnCar.
        this.cameraHelper = new DistanceToCarPresenter(this, carPositionButton);
        this.cameraHelper.clickListener = new PositionButtonFader.ClickListener() {
            @Override
            public void onClick() {
                MapComponentFragment.this.centerOnCar();
            }
        };
        this.positionIndicatorController = new UserPositionController(this, locationButton);
        // The location button has three outcomes: a settings dialog when location services are
        // disabled, a forced recentre plus road view when a valid last position exists, and
        // otherwise a queued 'location unavailable' dialog at medium priority.
        this.positionIndicatorController.listener = new PositionButtonFader.ClickListener() {
            @Override
            public void onClick() {
                String str = PositionTracker.TAG;
                LocationSource locationSource = PositionTracker.Holder.INSTANCE;
                if (((PositionTracker) locationSource).getServiceStatus(LocationSource.Provider2.ANY) == LocationSource.Status2.DISABLED) {
                    MapComponentFragment fragment = MapComponentFragment.this;
                    Activity activity = fragment.getActivity();
                    DialogBuilder
                            .createAlertDialog(activity, activity
                            .getString(R.string.location_services_disabled_dialog_title), activity
                            .getString(R.string.location_services_disabled_dialog_message, new Object[]{activity
                            .getString(R.string.application_name)}), null, activity
                            .getString(R.string.location_services_disabled_ignore_button), activity
                            .getString(R.string.offline_dialog_settings_button), new LocationSettingsClickListener(activity))
                            .show();
                    return;
                }
                GeoCoordinate geoCoordinate = MapComponentFragment.this.lastPosition;
                if (geoCoordinate != null && geoCoordinate.isValid()) {
                    MapComponentFragment fragment2 = MapComponentFragment.this;
                    // Turning autoCenter back on lets later location updates keep following the
                    // user.
                    fragment2.autoCenter = true;
                    fragment2.centerOnLastPosition(true);
                    MapComponentFragment.this.notifyMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);
                    return;
                }
                DialogQueueManager.Holder.INSTANCE
                        .show(MapComponentFragment.this.dialogBuilder.createLocationUnavailableDialog(MapComponentFragment.this
                        .getActivity()), DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, MapComponentFragment
                        .this.getChildFragmentManager(), null);
            }
        };
        // isDone alone also holds for a failed or cancelled future, so success is checked
        // separately. A restart after onStop takes this path and binds the map at once instead of
        // waiting.
        if (this.mapInitFuture.isDone() && mapInitSucceeded()) {
            initMap();
            return;
        }
        SettableFuture<Void> future = this.mapInitFuture;
        FragmentCallback<Object> callback = new FragmentCallback<Object>(this) {
            @Override
            public void handleSuccess(Object obj, Activity activity) {
                initMap();
            }
        };
        Futures.addCallback(future, callback, MoreExecutors.directExecutor());
    }

    /**
     * Futures.getDone returns normally only for a successful future and throws for a failed or
     * cancelled one. It also throws when the future is not done, which is why the caller checks
     * isDone first.
     */
    private boolean mapInitSucceeded() {
        try {
            Futures.getDone(mapInitFuture);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MapPresenter instance = MapPresenter.getInstance();
        // Unbinds the presenter from the map; initMap binds it again on the next start.
        instance.release();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Resources resources = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no bitmap and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, R.drawable.route_planner_waypoint_my_car, options);
        Pair create = Pair.create(Integer.valueOf(options.outWidth), Integer.valueOf(options.outHeight));
        // Only the height is kept; updateMapCenter uses it to offset the map centre.
        waypointHeight = (Integer) create.second;
    }

    /** Shows or hides the car marker, for example while places are listed. */
    public void setCarMarkerVisible(boolean visible) {
        carMarkerVisible = visible;
        if (carMarker != null) {
            carMarker.setVisible(visible);
        }
    }

    /**
     * Replaces whatever the container holds, so passing null just empties it. Before onCreateView
     * the container is null and the call does nothing.
     */
    public void setExtraView(View view) {
        ViewGroup viewGroup = extraViewContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            if (view != null) {
                extraViewContainer.addView(view);
            }
        }
    }

    public void centerOnCar() {
        // The preferred car is resolved asynchronously. With directExecutor the callback runs on
        // whichever thread completes the future. A failure is only logged and the camera is left
        // alone.
        ListenableFuture preferredCar = carInfoController.getPreferredCar();
        Futures.addCallback(preferredCar, new FutureCallback() {
            @Override
            public void onFailure(Throwable th) {
                String str = MapComponentFragment.TAG;
                Log.e(MapComponentFragment.TAG, "onFailure centerOnCar: ", th);
            }

            @Override
            public void onSuccess(Object obj) {
                PlaceModel placeModel = (PlaceModel) obj;
                String str = MapComponentFragment.TAG;
                MapComponentFragment mapComponentFragment = MapComponentFragment.this;
                // Auto-centre is switched off first, so later location updates do not pull the
                // camera back to the user.
                mapComponentFragment.autoCenter = false;
                mapComponentFragment.centeredOnCar = true;
                MapCameraUtils.centerMapAdaptiveZoom(placeModel.getPosition());
                MapComponentFragment.this.notifyMapUpdateMode(NavigationManager.MapUpdateMode.NONE);
            }
        }, MoreExecutors.directExecutor());
    }

    public boolean zoomToItems(List<? extends BasePlace> list) {
        int[] routeIcons = RouteUtils.listRouteIcons;
        GeoBoundingBox geoBoundingBox = null;
        // A null or empty list yields no box, and the method returns false without moving the
        // camera.
        if (list != null && list.size() != 0) {
            geoBoundingBox = RouteUtils.boundingBoxOf(Collections2.transform(list, new PlaceToLocationFunction()));
        }
        if (geoBoundingBox == null) {
            return false;
        }
        boolean z = !geoBoundingBox.isEmpty();
        // An empty box, such as one from places at a single point, is not zoomed into. The camera
        // centres on its top-left corner instead and the method reports false.
        if (!z) {
            MapCameraUtils.centerMapLinear(geoBoundingBox.getTopLeft());
        } else {
            // Frames the places in 78% of the map's width and height with a bow animation.
            zoomToBox(geoBoundingBox, Map.Animation.BOW, 0.78d, 0.78d);
        }
        return z;
    }

    /**
     * d scales the height and d2 scales the width. Width comes from the map's width, or 0 without
     * a map. Height comes from MapPresenter.viewHeight when positive, otherwise the map height.
     * For example, a 1080x1920 map with viewHeight 0 and 0.78 for both gives 842 by 1497.
     */
    public void zoomToBox(GeoBoundingBox geoBoundingBox, Map.Animation animation, double d, double d2) {
        Map map = MapPresenter.getInstance().map;
        int i = 0;
        int width = (int) (d2 * ((double) (map == null ? 0 : map.getWidth())));
        MapPresenter instance = MapPresenter.getInstance();
        int i2 = instance.viewHeight;
        if (i2 <= 0) {
            Map map2 = instance.map;
            if (map2 != null) {
                i = map2.getHeight();
            }
        } else {
            i = i2;
        }
        int i3 = (int) (d * ((double) i));
        // If either size is 0, for example with no map yet, no action is queued.
        if (!(width == 0 || i3 == 0)) {
            MapPresenter.MapAction.Builder newBuilder = MapPresenter.MapAction.newBuilder();
            MapPresenter.MapAction mapAction = newBuilder.action;
            mapAction.boundingBox = geoBoundingBox;
            mapAction.centerWidth = width;
            mapAction.centerHeight = i3;
            mapAction.animation = animation;
            // The action also resets the heading to north while framing the box.
            mapAction.orientation = 0.0f;
            MapPresenter.MapAction build = newBuilder.build();
            MapPresenter.getInstance().executeOrQueue(build);
        }
    }

    public boolean isInButtonLayer(GeoCoordinate geoCoordinate) {
        Map.PixelResult projectToPixel = mapFragment.getMap().projectToPixel(geoCoordinate);
        // A coordinate that cannot be projected to a screen pixel counts as outside the button
        // layer.
        if (projectToPixel.getError() != Map.PixelResult.Error.NONE) {
            return false;
        }
        PointF result = projectToPixel.getResult();
        // The layer's bounds come from its x/y offset and size. The projected point and the bounds
        // are truncated to whole pixels before the containment test.
        return new Rect((int) mapButtonLayer.getX(), (int) mapButtonLayer.getY(), (int) mapButtonLayer
                .getX() + mapButtonLayer.getWidth(), (int) mapButtonLayer.getY() + mapButtonLayer
                .getHeight()).contains((int) result.x, (int) result.y);
    }

    public boolean isMapOptionsShown() {
        return layerController.isVisible();
    }


    public void zoomToCoordinate(GeoCoordinate geoCoordinate, Map.Animation animation) {
        try {
            // getLastKnownCoordinate throws LocationException when no location is known, and the
            // catch below then centres on the car instead.
            GeoCoordinate lastKnownCoordinate = ((PositionTracker) PositionTracker.Holder.INSTANCE).getLastKnownCoordinate();
            if (geoCoordinate != null && lastKnownCoordinate != null && mapFragment.getMap() != null) {
                List<GeoCoordinate> asList = Arrays.asList(lastKnownCoordinate, geoCoordinate);
                int[] routeIcons = RouteUtils.listRouteIcons;
                GeoBoundingBox boundingBox = RouteUtils.boundingBoxOf(asList);
                // distanceTo works in metres, so only targets within 10 km of the user are framed
                // together with the user. A target 3 km away gets a box covering both; one 15 km
                // away leaves the camera unchanged.
                if (geoCoordinate.distanceTo(lastKnownCoordinate) < 10000.0d) {
                    autoCenter = false;
                    zoomToBox(boundingBox, animation, 0.7d, 0.7d);
                }
            }
        } catch (LocationException e) {
            centerOnCar();
        }
    }

    /**
     * Returns the previous value so the caller can restore it later. true broadcasts ROADVIEW and
     * false broadcasts NONE.
     */
    public boolean setAutoCenter(boolean auto) {
        boolean prev = autoCenter;
        autoCenter = auto;
        NavigationManager.MapUpdateMode mapUpdateMode = NavigationManager.MapUpdateMode.ROADVIEW;
        if (!auto) {
            mapUpdateMode = NavigationManager.MapUpdateMode.NONE;
        }
        notifyMapUpdateMode(mapUpdateMode);
        return prev;
    }

    public final void updatePositionIndicator(LocationSource.Status2 status) {
        boolean showPointer;
        try {
            // DISABLED hides the pointer. AVAILABLE shows the my-position image, and every other
            // status shows the no-position image.
            showPointer = status != LocationSource.Status2.DISABLED;
            Map map = this.mapFragment.getMap();
            if (showPointer) {
                Image image = new Image();
                image.setImageResource(status == LocationSource.Status2.AVAILABLE ? R.drawable.map_my_position : R.drawable.map_no_position);
                map.getPositionIndicator().setMarker(image);
                map.getPositionIndicator().setZIndex(70);
            }
            // Visibility and the accuracy circle are touched only when the state actually changes.
            // An IOException from loading the image skips this step and leaves the indicator as it
            // was.
            if (map.getPositionIndicator().isVisible() != showPointer) {
                map.getPositionIndicator().setAccuracyIndicatorVisible(showPointer);
                map.getPositionIndicator().setVisible(showPointer);
            }

        } catch (IOException e) {
        }
    }

    
    public final void notifyMapUpdateMode(NavigationManager.MapUpdateMode mapUpdateMode) {
        Iterator<MapUpdateListener> it = mapUpdateListeners.iterator();
        while (it.hasNext()) {
            it.next().onMapUpdateModeChanged(mapUpdateMode);
        }
    }

    /**
     * z forces the recentre. Unforced calls, which come from location updates and initMap, are
     * skipped while autoCenter is off or a map gesture is in progress. Without a known position
     * nothing happens.
     */
    public void centerOnLastPosition(boolean z) {
        GeoCoordinate geoCoordinate = lastPosition;
        if (geoCoordinate != null) {
            if (!z) {
                if (!autoCenter) {
                    return;
                }
                MapGestureHandler temporalMapTransformListener = transformListener;
                if (temporalMapTransformListener != null && temporalMapTransformListener.transforming) {
                    return;
                }
            }
            centeredOnCar = true;
            MapCameraUtils.centerMapAdaptiveZoom(geoCoordinate);
        }
    }

    
    public void initMap() {
        MapPresenter instance = MapPresenter.getInstance();
        AndroidXMapFragment androidXMapFragment = this.mapFragment;
        // The presenter may still hold an earlier map, so it is released before being bound to
        // this fragment's map. It is then registered as the map's transform and render listener.
        instance.release();
        instance.mapFragment = androidXMapFragment;
        instance.map = androidXMapFragment.getMap();
        instance.map.addTransformListener(instance);
        androidXMapFragment.addOnMapRenderListener(instance);
        Map map = this.mapFragment.getMap();
        MapColors.setMapBackgroundForZoom(map.getZoomLevel());


        // Restores the last saved camera centre and zoom. When no centre was saved, the map keeps
        // its default view.
        PersistentValue persistentValue = MapPreferences.getInstance().lastCenter;
        persistentValue.load();
        GeoCoordinate geoCoordinate = (GeoCoordinate) persistentValue.value;
        PersistentValue persistentValue2 = MapPreferences.getInstance().lastZoomLevel;
        persistentValue2.load();
        Float f = ((Float) persistentValue2.value).floatValue();
        if (geoCoordinate != null) {
            MapPresenter instance2 = MapPresenter.getInstance();
            MapPresenter.MapAction.Builder newBuilder = MapPresenter.MapAction.newBuilder();
            newBuilder.action.center = geoCoordinate;
            newBuilder.action.zoomLevel = (double) f.floatValue();
            instance2.executeOrQueue(newBuilder.build());
        }
        LocationSource locationSource = PositionTracker.Holder.INSTANCE;
        PositionTracker positionTracker = (PositionTracker) locationSource;
        LocationSource.Provider2 provider = LocationSource.Provider2.ANY;
        updatePositionIndicator(positionTracker.getServiceStatus(provider));
        map.setLandmarksVisible(true);
        // The boundary spans the full display width from the top down to the layer button's bottom
        // edge. Its bottom is refreshed on every layout of that button.
        final Rect rect = new Rect(0, 0, RouteUtils.displaySize(getActivity().getWindowManager()).x, 0);
        // initMap runs on each start, so the previous layout listener is removed first to keep
        // listeners from piling up.
        mapLayerButton.removeOnLayoutChangeListener(copyrightLayoutListener);
        copyrightLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                rect.bottom = i4;
                mapFragment.setCopyrightBoundaryRect(rect);
            }
        };
        mapLayerButton.addOnLayoutChangeListener(copyrightLayoutListener);
        this.compassButton.setOnClickListener(this.mapUpdateClickListener);
        MapOptionView mapOptionView2 = this.mapOptionView;
        mapOptionView2.map = map;
        MapOptionPresenter mapOptionPresenter = mapOptionView2.presenter;
        Objects.requireNonNull(mapOptionPresenter);
        mapOptionPresenter.scheme = AppPreferences.getInstance().selectedMapScheme.getValue();
        mapOptionPresenter.trafficEnabled = AppPreferences.getInstance().mapSchemeTrafficEnabled.getValue();
        // The transit layer is on only when both the saved preference and the app-wide public
        // transport flag allow it.
        mapOptionPresenter.transitEnabled = AppPreferences.getInstance().mapSchemePtEnabled.getValue() && CompanionApp.isPublicTransportEnabled();
        mapOptionPresenter.view.setTrafficInfoVisible(mapOptionPresenter.trafficEnabled);
        mapOptionPresenter.view.setTransitLayerMode(mapOptionPresenter.transitEnabled);
        mapOptionPresenter.refreshMapScheme();
        mapOptionPresenter.view.setTrafficCheckboxChecked(mapOptionPresenter.trafficEnabled);
        mapOptionPresenter.view.setPtCheckboxChecked(mapOptionPresenter.transitEnabled);
        mapOptionPresenter.view.setSelectedScheme(mapOptionPresenter.scheme);
        this.positionIndicatorController.updateArrow();
        PositionButtonFader positionButtonFader = this.positionIndicatorController;
        LocationSource.Status2 serviceStatus = positionTracker.getServiceStatus(provider);
        // The location button background shows whether a position is currently available.
        positionButtonFader.positionButton.getButton().setBackgroundResource(serviceStatus == LocationSource.Status2.AVAILABLE ? R.drawable.user_location_available_button : R.drawable.user_location_unavailable_button);
        NotificationsManager notificationsManager2 = this.notificationsManager;
        Intent intent = getActivity().getIntent();
        Objects.requireNonNull(notificationsManager2);

        // A launch from a car notification skips centring on the user and keeps the restored
        // camera. A LocationException means no position is known yet, which also leaves the camera
        // as restored.
        if (!intent.getBooleanExtra("CAR_NOTIFICATION_LAUNCH", false)) {
            try {
                this.lastPosition = positionTracker.getLastKnownCoordinate();
                centerOnLastPosition(false);
            } catch (LocationException exception) {
            }
        }

        this.mapFragment.setCopyrightMargin(getResources().getDimensionPixelSize(R.dimen.content_size_space));
    }

    
    /**
     * Returns early without a map, a button layer or a fragment view. visibleBottom is the height
     * taken from the bottom of the map.
     */
    public void updateMapCenter(int visibleBottom, boolean restoreCenter) {
        Map map = this.mapFragment.getMap();
        if (map != null && this.mapButtonLayer != null && getView() != null) {
            int height = map.getHeight() - visibleBottom;
            int height2 = this.mapButtonLayer.getPaddingTop() + height;
            // Integer division happens before the float conversion. With map height 1920,
            // visibleBottom 600, top padding 100 and waypoint 80: height is 1320, height2 is 1420,
            // and centerY is (80+1420)/2 = 750.
            float centerY = (this.waypointHeight.intValue() + height2) / 2;
            MapPresenter instance = MapPresenter.getInstance();
            // With the same numbers viewHeight becomes 1920-(80+100+600) = 1140. zoomToBox then
            // uses this as the framing height.
            int height3 = map.getHeight() - (this.waypointHeight.intValue() + (this.mapButtonLayer.getPaddingTop() + visibleBottom));
            instance.viewHeight = height3;

            if (restoreCenter) {
                MapPresenter instance2 = MapPresenter.getInstance();
                // The transform centre is stored on the presenter and also applied to the map when
                // one is bound. The x value is half the map width, using integer division.
                float width = (float) (map.getWidth() / 2);
                Objects.requireNonNull(instance2);
                PointF pointF2 = new PointF(width, centerY);
                instance2.transformCenter = pointF2;
                Map map2 = instance2.map;
                if (map2 != null) {
                    map2.setTransformCenter(pointF2);
                }
            }
            // While the options panel is hidden, a MapOptionRunnable is posted with visibleBottom
            // and a weak reference to the panel's view. While it is visible, nothing more is done.
            if (!this.layerController.isVisible()) {
                MapOptionHolder mapOptionHolder = this.layerController;
                Objects.requireNonNull(mapOptionHolder);
                WeakReference weakReference = new WeakReference(mapOptionHolder.view);
                mapOptionHolder.view.post(new MapOptionRunnable(mapOptionHolder, weakReference, visibleBottom));
                return;
            }
            MapOptionHolder mapOptionHolder2 = this.layerController;
            Objects.requireNonNull(mapOptionHolder2);
        }

    }
}
