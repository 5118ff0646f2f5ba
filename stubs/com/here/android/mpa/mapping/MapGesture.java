// Stand-in for the map SDK's MapGesture: the gesture listeners of a map view and its switches.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

public class MapGesture {
    public interface OnGestureListener {
        void onPanStart();

        void onPanEnd();

        void onMultiFingerManipulationStart();

        void onMultiFingerManipulationEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        void onPinchLocked();

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        void onRotateLocked();

        boolean onRotateEvent(float rotateAngle);

        boolean onTiltEvent(float angle);

        boolean onLongPressEvent(PointF point);

        void onLongPressRelease();

        boolean onTwoFingerTapEvent(PointF point);
    }

    private final List<OnGestureListener> listeners = new ArrayList<>();
    private boolean longPressEnabled = true;

    /**
     * Priority and deliverMapObjects are ignored and listeners keep the order they were added in,
     * whereas the SDK orders listeners by priority and can withhold selected map objects.
     */
    public void addOnGestureListener(OnGestureListener listener, int priority, boolean deliverMapObjects) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnGestureListener(OnGestureListener listener) {
        listeners.remove(listener);
    }

    public List<OnGestureListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public boolean isLongPressEnabled() { return longPressEnabled; }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }
}
