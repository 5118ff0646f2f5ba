/*
 * An AndroidX fragment that hosts a map by forwarding every lifecycle callback and map API call to
 * one MapUiDelegate, which holds the view, the Map and its listeners. Because the instance is
 * retained, the delegate lives across activity re-creation while only the view is rebuilt.
 * Lifecycle hooks are ordered so the delegate saves, pauses and tears down before the superclass
 * does, and resumes and reads inflation attributes after it.
 */
package com.here.android.mpa.mapping;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.cluster.ClusterViewObject;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.common.ViewRect;
import com.nokia.maps.MapUi;
import com.nokia.maps.MapUiDelegate;
import com.nokia.maps.annotation.HybridPlus;

@HybridPlus
public class AndroidXMapFragment extends Fragment implements MapUi {

    /**
     * Created once per fragment instance and never reassigned; the fragment keeps no other state,
     * so all map state lives here.
     */
    private final MapUiDelegate mapUiDelegate = new MapUiDelegate();

    public AndroidXMapFragment() {
        // Retaining the instance keeps this fragment, and with it the delegate and its map, alive
        // when the host activity is re-created on a configuration change; only the view goes
        // through onDestroyView and onCreateView again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The delegate builds the map view from the application context rather than the activity,
        // so any context it keeps is not tied to one activity instance; getActivity() is non-null
        // here because views are created only while the fragment is attached.
        return this.mapUiDelegate.onCreateView(getActivity().getApplicationContext(), layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Delegate state is written into the bundle before the superclass saves its own.
        this.mapUiDelegate.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroyView() {
        // The delegate tears down its view-side state before the superclass finishes destroying
        // the view.
        this.mapUiDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The delegate pauses before the framework pause, the reverse of the order in onResume.
        this.mapUiDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate resumes only after the framework has resumed the fragment.
        this.mapUiDelegate.onResume();
    }

    @Override
    public void onInflate(Context context, AttributeSet containerAttribute, Bundle bundle) {
        super.onInflate(context, containerAttribute, bundle);
        // Layout attributes from the XML tag reach the delegate after the superclass has processed
        // them; the context argument is not passed on.
        this.mapUiDelegate.onInflate(containerAttribute, bundle);
    }

    public void getScreenCapture(OnScreenCaptureListener onScreenCaptureListener) {
        this.mapUiDelegate.getScreenCapture(onScreenCaptureListener);
    }

    public void init(ApplicationContext applicationContext, OnEngineInitListener onEngineInitListener) {
        this.mapUiDelegate.init(applicationContext, onEngineInitListener);
    }

    public void init(OnEngineInitListener onEngineInitListener) {
        // This overload wraps the current activity, so it must be called while the fragment is
        // attached, because getActivity() returns null otherwise.
        this.mapUiDelegate.init(new ApplicationContext(getActivity()), onEngineInitListener);
    }

    public void setMap(Map map) {
        this.mapUiDelegate.setMap(map);
    }

    @Override
    public Map getMap() {
        return this.mapUiDelegate.getMap();
    }

    public void addIconGestureListener(MapView.IconGestureListener iconGestureListener) {
        this.mapUiDelegate.addIconGestureListener(iconGestureListener);
    }

    public void removeIconGestureListener(MapView.IconGestureListener iconGestureListener) {
        this.mapUiDelegate.removeIconGestureListener(iconGestureListener);
    }

    @Override
    public void setMapMarkerTapListener(MapMarker.OnTapListener onTapListener) {
        this.mapUiDelegate.setMapMarkerTapListener(onTapListener);
    }

    @Override
    public void setMapMarkerDragListener(MapMarker.OnDragListener onDragListener) {
        this.mapUiDelegate.setMapMarkerDragListener(onDragListener);
    }

    @Override
    public void setClusterTapListener(ClusterViewObject.OnTapListener onTapListener) {
        this.mapUiDelegate.setClusterTapListener(onTapListener);
    }

    @Override
    public void setClipRect(ViewRect viewRect, PointF pointF) {
        this.mapUiDelegate.setClipRect(viewRect, pointF);
    }

    @Override
    public void setClipRect(ViewRect viewRect) {
        this.mapUiDelegate.setClipRect(viewRect);
    }

    @Override
    public ViewRect getClipRect() {
        return this.mapUiDelegate.getClipRect();
    }

    @Override
    public void addOnMapRenderListener(OnMapRenderListener onMapRenderListener) {
        this.mapUiDelegate.addOnMapRenderListener(onMapRenderListener);
    }

    @Override
    public void removeOnMapRenderListener(OnMapRenderListener onMapRenderListener) {
        this.mapUiDelegate.removeOnMapRenderListener(onMapRenderListener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.mapUiDelegate.setOnTouchListener(onTouchListener);
    }

    @Override
    public MapGesture getMapGesture() {
        return this.mapUiDelegate.getMapGesture();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean pipModeEntered) {
        // Forwarded as-is, with no superclass call and no handling in the fragment.
        mapUiDelegate.onPictureInPictureModeChanged(pipModeEntered);
    }

    public PositionIndicator getPositionIndicator() {
        return mapUiDelegate.getPositionIndicator();
    }

    @Override
    public void setCopyrightLogoPosition(CopyrightLogoPosition copyrightLogoPosition) {
        this.mapUiDelegate.setCopyrightLogoPosition(copyrightLogoPosition);
    }

    @Override
    public CopyrightLogoPosition getCopyrightLogoPosition() {
        return this.mapUiDelegate.getCopyrightLogoPosition();
    }

    @Override
    public int getCopyrightLogoHeight() {
        return this.mapUiDelegate.getCopyrightLogoHeight();
    }

    @Override
    public int getCopyrightLogoWidth() {
        return this.mapUiDelegate.getCopyrightLogoWidth();
    }

    @Override
    public void setCopyrightMargin(int dpVal) {
        this.mapUiDelegate.setCopyrightMargin(dpVal);
    }

    @Override
    public int getCopyrightMargin() {
        return this.mapUiDelegate.getCopyrightMargin();
    }

    @Override
    public void setCopyrightBoundaryRect(Rect rect) {
        this.mapUiDelegate.setCopyrightBoundaryRect(rect);
    }

    @Override
    public Rect getCopyrightBoundaryRect() {
        return this.mapUiDelegate.getCopyrightBoundaryRect();
    }
}
