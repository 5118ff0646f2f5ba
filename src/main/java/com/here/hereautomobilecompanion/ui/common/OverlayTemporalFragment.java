package com.here.hereautomobilecompanion.ui.common;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.base.OverlayBasePresenter;

/**
 * Base of the overlays shown for a while over the car info overlay (places, routes, guidance): each
 * gets an OverlayBasePresenter over its own OverlayBaseModel of the shared MapContext, and shows a
 * back button.
 */
public class OverlayTemporalFragment extends OverlayBaseFragment {

    /** Set by the injector, one per fragment. */
    public OverlayBaseModel model;

    @Override
    public Class getPresenterClass() {
        return OverlayBasePresenter.class;
    }

    @Override
    public BasePresenter createPresenter() {
        OverlayBasePresenter overlayPresenter = new OverlayBasePresenter();
        overlayPresenter.model = model;
        return overlayPresenter;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
