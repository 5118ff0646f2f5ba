// Stand-in for the map SDK's MapOffScreenRenderer: pictures a Map at a given size without a view,
// drawn as plainly as MapView draws it.
package com.here.android.mpa.mapping;

import android.content.Context;

import com.here.android.mpa.common.OnScreenCaptureListener;

public class MapOffScreenRenderer {
    private final MapView view;
    private Map map;
    private int width;
    private int height;
    private boolean blockingRendering;
    private boolean started;

    public MapOffScreenRenderer(Context context) {
        this.view = new MapView(context);
    }

    public MapOffScreenRenderer setMap(Map map) {
        this.map = map;
        view.setMap(map);
        return this;
    }

    public MapOffScreenRenderer setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (map != null) map.setSize(width, height);
        return this;
    }

    public MapOffScreenRenderer setBlockingRendering(boolean blockingRendering) {
        this.blockingRendering = blockingRendering;
        return this;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Answers at once with the picture; null while the renderer is not started. */
    public void getScreenCapture(OnScreenCaptureListener listener) {
        listener.onScreenCaptured(started && map != null ? view.capture(width, height) : null);
    }
}
