package com.here.hereautomobilecompanion.ui.car;

import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.base.OverlayBasePresenter;

import ui.car.info.MapOverlayView;

import javax.inject.Inject;

/**
 * Presenter for car info logic.
 */
public class OverlayCarInfoPresenter extends OverlayBasePresenter<MapOverlayView, OverlayBaseModel> {

    /**
     * Whether the first car info update has been handled.
     */
    public boolean initialized = false;

    /**
     * The model is injected. initialized starts false, so the first handled car update may center
     * the map.
     */
    @Inject
    public OverlayCarInfoPresenter(OverlayBaseModel model) {
        this.model = model;
    }
}
