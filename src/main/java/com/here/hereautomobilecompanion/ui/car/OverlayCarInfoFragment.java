/*
 * A map overlay that centres the map on the car once per presenter, on the first car-info update,
 * but only when a boolean resource enables it. The presenter's initialized flag records that this
 * first update has been handled. On resume, once mapReadyFuture completes, it clears the panel
 * items and dismisses the overlay if the activity was launched from a car notification. It then
 * unlocks the map.
 */
package com.here.hereautomobilecompanion.ui.car;

import android.app.Activity;
import android.os.Bundle;

import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.jaguar.routeplanner.R;

import ui.car.info.MapOverlayView;
import ui.base.mvp.BaseView;
import app.ui.callback.FragmentCallback;
import app.ui.callback.MainThreadExecutor;
import app.util.ResourceUtils;
import app.sender.model.PlaceModel;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Map overlay showing the car's location.
 */
public class OverlayCarInfoFragment extends OverlayBaseFragment implements MapOverlayView {
    public static final String TAG2 = OverlayCarInfoFragment.class.getSimpleName();

    /**
     * Dagger's Lazy builds the presenter only when createPresenter first calls get(), and later
     * calls return that same instance.
     */
    @Inject
    public Lazy<OverlayCarInfoPresenter> presenterInjection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCarInfoUpdated(PlaceModel info) {
        super.onCarInfoUpdated(info);

        final PlaceModel finalCarInfo = info;
        Activity activity = getActivity();
        // Updates that arrive while detached or inactive are ignored and do not count as the first
        // update.
        if (activity != null && isActive2()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OverlayCarInfoPresenter carInfoPresenter = (OverlayCarInfoPresenter) presenter;
                    // Center the map on the car only for the first update
                    if (!carInfoPresenter.initialized) {
                        // The flag is set before the resource and null checks. If centering is
                        // disabled or the first info is null, later updates still never centre the
                        // map.
                        carInfoPresenter.initialized = true;
                        if (ResourceUtils.getBooleanResource(CompanionApp.appContext, R.bool.enable_user_car_location_center_startup)) {
                            BaseView view = carInfoPresenter.view;
                            if (view != null && finalCarInfo != null) {
                                ((MapOverlayView) view).showCoordinate(finalCarInfo.getPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return presenterInjection.get();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Class<OverlayCarInfoPresenter> getPresenterClass() {
        return OverlayCarInfoPresenter.class;
    }

    @Override
    public void setMapLocked(boolean locked) {
        // Locks or unlocks the panel helper; the first argument is always passed as null here.
        panelHelper.setLocked(null, locked);
    }

    @Override
    public void showCoordinate(GeoCoordinate coordinate) {
        mapComponentFragment.zoomToCoordinate(coordinate, Map.Animation.NONE);
    }

    @Override
    public void dismiss() {
        // Resets the map context and unlocks the panel.
        mapContext.reset();
        panelHelper.setLocked(null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback runs on the main thread only after the map is ready, so it can touch map
        // and panel views.
        Futures.addCallback(this.mapReadyFuture, new FragmentCallback<Void>(this) {

            @Override
            public void handleSuccess(Void result, Activity activity) {
                setItems(null, slidingPanelLayout);
                BasePresenter carInfoPresenter = (OverlayCarInfoPresenter) OverlayCarInfoFragment.this.presenter;
                // The CAR_NOTIFICATION_LAUNCH extra defaults to false. Only a launch that sets it
                // to true dismisses the overlay, and the map is unlocked in both cases.
                if (carInfoPresenter.getIntent(carInfoPresenter.view).getBooleanExtra("CAR_NOTIFICATION_LAUNCH", false)) {
                    ((MapOverlayView) carInfoPresenter.view).dismiss();
                }
                ((MapOverlayView) carInfoPresenter.view).setMapLocked(false);
            }

        }, new MainThreadExecutor());
    }
}
