package com.here.hereautomobilecompanion.ui.base;

import com.here.hereautomobilecompanion.ui.map.MapContext;

import javax.inject.Inject;

/**
 * Base model for overlays that gives access to the injected MapContext.
 */
public class OverlayBaseModel {

    public final MapContext mapContext;

    @Inject
    public
    OverlayBaseModel(MapContext mapContext) {
        this.mapContext = mapContext;
    }

}
