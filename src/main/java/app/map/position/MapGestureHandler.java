/*
 * Receives the map SDK's gesture and transform callbacks for the map fragment. Each gesture
 * callback records its kind in gestureType, which onMapTransformEnd passes to the onGestureEnded
 * hook and then resets to AUTO, so subclasses learn what caused a camera change. Taps on transit
 * or traffic objects and long presses go to optional listeners, and a tap on several overlay
 * markers zooms to them. While a transform runs, the compass button is refreshed on a timer, and
 * after a rotation gesture a map close to north-up snaps back to north.
 */
package app.map.position;

import android.graphics.PointF;

import androidx.annotation.CallSuper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.mapping.TrafficEventObject;
import com.here.android.mpa.mapping.TransitAccessObject;
import com.here.android.mpa.mapping.TransitStopObject;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;
import com.here.hereautomobilecompanion.widget.CompassButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MapGestureHandler implements MapGesture.OnGestureListener, Map.OnTransformListener {
    /**
     * In degrees. A rotation gesture must pass twice this value, 22.5, before it counts, and after
     * a rotation an orientation within this value of north is snapped back to 0.
     */
    public static final float MAX_MISALIGNMENT = 11.25f;
    public MapComponentFragment fragment;
    public OverlayBaseFragment overlay;
    public Map map;
    public LongPressListener longPressListener;
    public TransitListener transitListener;

    public GestureType gestureType = GestureType.AUTO;
    public boolean transforming = false;
    /**
     * Rotation summed since the last multi-finger start, and whether it has passed the threshold;
     * onMultiFingerManipulationStart resets both.
     */
    public float rotationAccumulated = 0.0F;
    public boolean rotated = false;

    public enum GestureType {
        AUTO, TAP, TILT, TWO_FINGERS_TAP, DOUBLE_TAP, LONG_PRESS, PAN, ROTATE, ZOOM
    }

    public interface LongPressListener {
        void onLongPress(GeoCoordinate geoCoordinate);
    }

    public interface TransitListener {
        void onTransitStop(TransitStopObject transitStopObject);
        void onTransitAccess(TransitAccessObject transitAccessObject);
        void onTrafficEvent(TrafficEventObject trafficEventObject);
    }

    public MapGestureHandler(MapComponentFragment mapComponentFragment, OverlayBaseFragment overlayBaseFragment) {
        this.fragment = mapComponentFragment;
        this.map = mapComponentFragment.mapFragment.getMap();
        this.overlay = overlayBaseFragment;
    }

    public boolean onDoubleTapEvent(PointF point) {
        gestureType = GestureType.DOUBLE_TAP;
        return false;
    }

    public boolean onLongPressEvent(PointF point) {
        gestureType = GestureType.LONG_PRESS;
        if (longPressListener != null) {
            // The press point in screen pixels is converted to a map coordinate before it is
            // handed to the listener.
            GeoCoordinate geo = map.pixelToGeo(point);
            longPressListener.onLongPress(geo);
        }
        // Long presses are always reported as handled, even when no listener is set.
        return true;
    }

    public void onLongPressRelease() {
    }

    public boolean onMapObjectsSelected(List<ViewObject> list) {
        if (transitListener != null) {
            // The first transit access, transit stop or traffic event object in the selection is
            // forwarded, and the method ends there.
            for (ViewObject object : list) {
                if (object instanceof TransitAccessObject) {
                    transitListener.onTransitAccess((TransitAccessObject) object);
                    return true;
                }

                if (object instanceof TransitStopObject) {
                    transitListener.onTransitStop((TransitStopObject) object);
                    return true;
                }

                if (object instanceof TrafficEventObject) {
                    transitListener.onTrafficEvent((TrafficEventObject) object);
                    return true;
                }
            }
        }


        // overlay.items and overlay.mapObjects are treated as parallel lists in which the marker
        // at index i stands for the place at index i, so matching is skipped when their sizes
        // differ.
        List places = overlay.items;
        List<MapObject> mapObjects = new ArrayList<>(overlay.mapObjects);

        if (places.size() == mapObjects.size()) {
            List selectedPlaces = new ArrayList<>();

            for (ViewObject object : list) {
                // Only markers are considered; null entries and other object types are skipped.
                if (object == null || !(object instanceof MapMarker)) {
                    continue;
                }

                for (int i = 0; i < mapObjects.size(); i++) {
                    // Markers are matched by hash code, and a marker that matches several entries
                    // adds each of the paired places.
                    if (object.hashCode() == mapObjects.get(i).hashCode()) {
                        selectedPlaces.add(places.get(i));
                    }
                }
            }

            // Zooming needs at least two places and room to zoom in; with a max zoom of 20, for
            // example, it runs only below 19.9. Only a successful zoom marks the tap as handled
            // and stops auto-centering.
            if (selectedPlaces.size() > 1 && map.getZoomLevel() < map.getMaxZoomLevel() - 0.1f) {
                boolean success = fragment.zoomToItems(selectedPlaces);
                if (success) {
                    fragment.setAutoCenter(false);
                    return true;
                }
            }
        }

        return false;
    }

    public void onMultiFingerManipulationStart() {
        rotationAccumulated = 0.0F;
        rotated = false;
    }

    public void onMultiFingerManipulationEnd() {
    }

    public void onPanStart() {
        this.gestureType = GestureType.PAN;
        // Panning means the user moved the map, so auto-centering is turned off.
        fragment.setAutoCenter(false);
    }

    public void onPanEnd() {
    }

    public boolean onPinchZoomEvent(float v, PointF point) {
        this.gestureType = GestureType.ZOOM;
        // Each pinch sets the navigation map update mode to NONE; the event itself is not
        // consumed.
        fragment.notifyMapUpdateMode(NavigationManager.MapUpdateMode.NONE);
        return false;
    }

    public void onPinchLocked() {
    }

    public boolean onRotateEvent(float v) {
        gestureType = GestureType.ROTATE;
        // Example: deltas of 10, 8 and 6 sum to 10, 18 and 24; the third passes 22.5, so rotated
        // becomes true and false is returned from then on. Until then each event returns true, and
        // once rotated the sum stops changing.
        if (!rotated) {
            rotationAccumulated += v;
            if (Math.abs(rotationAccumulated) > MAX_MISALIGNMENT * 2) {
                rotated = true;
            }
        }
        return !rotated;
    }

    public void onRotateLocked() {
    }

    public boolean onTapEvent(PointF point) {
        gestureType = GestureType.TAP;
        return false;
    }

    public boolean onTiltEvent(float v) {
        gestureType = GestureType.TILT;
        return false;
    }

    public boolean onTwoFingerTapEvent(PointF point) {
        gestureType = GestureType.TWO_FINGERS_TAP;
        return false;
    }

    /**
     * Subclasses must call through because this starts the compass refresh that onMapTransformEnd
     * cancels; the task runs at once and then every 33 ms, about 30 times a second.
     */
    @CallSuper
    public void onMapTransformStart() {
        transforming = true;
        CompassButton compassButton = fragment.compassButton;
        compassButton.scheduledFuture = compassButton.executor.scheduleAtFixedRate(compassButton.updateRunnable,
            0L, 33L, TimeUnit.MILLISECONDS);
    }

    @CallSuper
    public void onMapTransformEnd(MapState mapState) {
        // The hook sees the recorded gesture type before it is reset to AUTO for the next
        // transform.
        onGestureEnded(mapState, gestureType);
        gestureType = GestureType.AUTO;
        transforming = false;

        if (fragment.compassButton.scheduledFuture != null) {
            fragment.compassButton.scheduledFuture.cancel(true);
        }

        // After a rotation gesture, snap back to north when the map ends up close to it.
        if (map != null && rotated) {
            // The orientation is mapped to the range above -180 up to 180; for example 350 becomes
            // -10, which is within 11.25 and snaps to 0, while 200 becomes -160 and is kept.
            float or = map.getOrientation() % 360;

            if (or > 180) {
                or -= 360;
            }

            // An orientation of exactly 0 is left alone, so no animation starts.
            if (Float.compare(or, 0) != 0 && Math.abs(or) < MAX_MISALIGNMENT) {
                map.setOrientation(0.0F, Map.Animation.BOW);
            }
        }
    }

    /**
     * Empty hook for subclasses, called at every transform end with the gesture type that caused
     * it, or AUTO when none was recorded.
     */
    public void onGestureEnded(MapState state, GestureType gestureType) {
    }
}
