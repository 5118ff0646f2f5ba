package com.here.hereautomobilecompanion.ui.base;

import ui.base.mvp.BaseView;

public class OverlayBasePresenter<T extends BaseView, R extends OverlayBaseModel>
    extends BasePresenter<T> {
    /**
     * Not assigned here, so it is null until set elsewhere.
     */
    public R model;

}
