/*
 * Supplies OverlayBasePresenter to the dependency graph.
 */
package com.here.hereautomobilecompanion.dagger;

import com.here.hereautomobilecompanion.ui.base.OverlayBasePresenter;

import dagger.Provides;

@dagger.Module
public class OverlayBasePresenterModule {
    /**
     * The method has no scope annotation, so each injection point receives a newly built
     * presenter.
     */
    @Provides
    public OverlayBasePresenter provideOverlayBasePresenter() {
        return new OverlayBasePresenter<>();
    }
}
