// Stand-in for the map SDK's MapUiDelegate: the work behind a map fragment. It makes the MapView,
// asks the engine to initialise and creates the Map only when the engine answers NONE (the engine
// stand-in refuses without a verified licence, see MapEngine), then forwards listeners to them.
package com.nokia.maps;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.cluster.ClusterViewObject;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapView;
import com.here.android.mpa.mapping.OnMapRenderListener;
import com.here.android.mpa.mapping.PositionIndicator;

import java.util.ArrayList;
import java.util.List;

public class MapUiDelegate {
    private MapView mapView;
    private Map map;
    private final List<OnMapRenderListener> pendingRenderListeners = new ArrayList<>();
    private final List<MapView.IconGestureListener> iconGestureListeners = new ArrayList<>();
    private MapMarker.OnTapListener markerTapListener;
    private MapMarker.OnDragListener markerDragListener;
    private ClusterViewObject.OnTapListener clusterTapListener;
    private View.OnTouchListener touchListener;
    private ViewRect clipRect;
    private CopyrightLogoPosition copyrightLogoPosition = CopyrightLogoPosition.BOTTOM_CENTER;
    private int copyrightMargin;
    private Rect copyrightBoundaryRect;

    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mapView = new MapView(context);
        for (OnMapRenderListener listener : pendingRenderListeners) mapView.addOnMapRenderListener(listener);
        if (touchListener != null) mapView.setOnTouchListener(touchListener);
        if (map != null) mapView.setMap(map);
        return mapView;
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onDestroyView() {
        if (mapView != null) mapView.setMap(null);
        mapView = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onInflate(AttributeSet attributes, Bundle bundle) {
    }

    public void onPictureInPictureModeChanged(boolean pipModeEntered) {
    }

    /** Answers through the listener once the engine has answered; the Map exists only after NONE. */
    public void init(ApplicationContext applicationContext, final OnEngineInitListener listener) {
        MapEngine.getInstance().init(applicationContext, new OnEngineInitListener() {
            @Override
            public void onEngineInitializationCompleted(Error error) {
                if (error == Error.NONE && map == null) setMap(new Map());
                listener.onEngineInitializationCompleted(error);
            }
        });
    }

    public void setMap(Map map) {
        this.map = map;
        if (mapView != null) mapView.setMap(map);
    }

    public Map getMap() { return map; }

    public void getScreenCapture(OnScreenCaptureListener listener) {
        listener.onScreenCaptured(mapView == null ? null : mapView.capture(mapView.getWidth(), mapView.getHeight()));
    }

    public void addIconGestureListener(MapView.IconGestureListener listener) {
        iconGestureListeners.add(listener);
    }

    public void removeIconGestureListener(MapView.IconGestureListener listener) {
        iconGestureListeners.remove(listener);
    }

    public void setMapMarkerTapListener(MapMarker.OnTapListener listener) { markerTapListener = listener; }
    public void setMapMarkerDragListener(MapMarker.OnDragListener listener) { markerDragListener = listener; }
    public void setClusterTapListener(ClusterViewObject.OnTapListener listener) { clusterTapListener = listener; }

    public void setClipRect(ViewRect viewRect, PointF transformCenter) {
        clipRect = viewRect;
        if (map != null && transformCenter != null) map.setTransformCenter(transformCenter);
    }

    public void setClipRect(ViewRect viewRect) { clipRect = viewRect; }
    public ViewRect getClipRect() { return clipRect; }

    public void addOnMapRenderListener(OnMapRenderListener listener) {
        if (!pendingRenderListeners.contains(listener)) pendingRenderListeners.add(listener);
        if (mapView != null) mapView.addOnMapRenderListener(listener);
    }

    public void removeOnMapRenderListener(OnMapRenderListener listener) {
        pendingRenderListeners.remove(listener);
        if (mapView != null) mapView.removeOnMapRenderListener(listener);
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        if (mapView != null) mapView.setOnTouchListener(listener);
    }

    public MapGesture getMapGesture() {
        return mapView == null ? null : mapView.getMapGesture();
    }

    public PositionIndicator getPositionIndicator() {
        return map == null ? null : map.getPositionIndicator();
    }

    public void setCopyrightLogoPosition(CopyrightLogoPosition position) { copyrightLogoPosition = position; }
    public CopyrightLogoPosition getCopyrightLogoPosition() { return copyrightLogoPosition; }
    public int getCopyrightLogoHeight() { return 0; }
    public int getCopyrightLogoWidth() { return 0; }
    public void setCopyrightMargin(int margin) { copyrightMargin = margin; }
    public int getCopyrightMargin() { return copyrightMargin; }
    public void setCopyrightBoundaryRect(Rect rect) { copyrightBoundaryRect = rect; }
    public Rect getCopyrightBoundaryRect() { return copyrightBoundaryRect; }
}
