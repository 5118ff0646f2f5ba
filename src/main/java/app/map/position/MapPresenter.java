/*
 * Holds the shared map and applies camera changes described by MapAction values. Actions go
 * through executeOrQueue: before the first pre-draw, or after the graphics are detached, one
 * action is kept as pendingAction and run on the next onPreDraw; after that, actions run at once.
 * The presenter also tracks whether a transform is running and pushes its transform center to the
 * map before each draw. The map, fragment, view height and transform center are public fields
 * filled in by the owner, and release removes the presenter's listeners from the map and the
 * fragment.
 */
package app.map.position;

import android.graphics.PointF;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.mapping.OnMapRenderListener;

import app.text.Helpers;

public class MapPresenter implements Map.OnTransformListener, OnMapRenderListener {
    public static MapPresenter instance;

    private MapPresenter() {
    }

    /**
     * Lazily creates the single presenter on the first call; later calls return the same object.
     */
    public static MapPresenter getInstance() {
        if (instance == null) {
            instance = new MapPresenter();
        }
        return instance;
    }

    public static class MapAction {

        /**
         * Checks an action on build: center and bounding box may not both be set, and at least one
         * of them or a zoom, orientation or tilt value must be set; otherwise Preconditions throws
         * IllegalStateException.
         */
        public static final class Builder {
            public final MapAction action;

            private Builder() {
                this.action = new MapAction();
            }

            public MapAction build() {
                Preconditions.checkState(action.boundingBox == null || action.center == null, "Not compatible actions, either one or the other");
                Preconditions.checkState(true, "Not compatible actions, either one or the other");
                Preconditions.checkState(true, "Not compatible actions, either one or the other");
                Preconditions.checkState(action.boundingBox != null || action.center != null || (
                    action.zoomLevel != -1.0 || action.orientation != -1.0f || action.tilt != -1.0f), "Not compatible actions, either one or the other");
                return action;
            }
        }

        public GeoBoundingBox boundingBox;
        /**
         * Pixel size to fit a bounding box into; a value of 0 or less falls back to the view or
         * map size.
         */
        public int centerWidth;
        public int centerHeight;

        public GeoCoordinate center;
        public Map.Animation animation = Map.Animation.NONE;
        /**
         * -1 marks zoomLevel, orientation and tilt as unset; only the branch of performAction that
         * applies them one by one skips unset values.
         */
        public double zoomLevel = -1.0;
        public float orientation = -1.0f;
        public float tilt = -1.0f;

        private MapAction() {
        }

        public static MapAction.Builder newBuilder() {
            return new MapAction.Builder();
        }

        @Override
        public String toString() {
            return Helpers.newBuilder("MapAction{center=")
                .append(center)
                .append(", boundingBox=")
                .append(boundingBox)
                .append(", animation=")
                .append(animation)
                .append(", zoomLevel=")
                .append(zoomLevel)
                .append(", orientation=")
                .append(orientation)
                .append(", tilt=")
                .append(tilt)
                .append(", transformCenter=")
                .append((Object) null)
                .append(", centerWidth=")
                .append(centerWidth)
                .append(", centerHeight=")
                .append(centerHeight)
                .append('}')
                .toString();
        }
    }

    /**
     * At most one action waits for the next draw; a newer queued action replaces an older one.
     */
    public MapAction pendingAction;

    public Map map;

    public AndroidXMapFragment mapFragment;

    public boolean transforming;
    public boolean ready = false;
    public int viewHeight;
    public PointF transformCenter;

    /**
     * These getters return null or -1 before a map is attached instead of failing.
     */
    public GeoBoundingBox getBoundingBox() {
        return map == null ? null : map.getBoundingBox();
    }

    public GeoCoordinate getCenter() {
        return map == null ? null : map.getCenter();
    }

    public float getOrientation() {
        return map == null ? -1.0F : map.getOrientation();
    }

    public double getZoomLevel() {
        return map == null ? -1.0 : map.getZoomLevel();
    }

    public final synchronized void performAction(MapAction action) {
        if (transforming) {
            // A running transform is only logged; the new action still goes ahead.
            Log.w("MapPresenter", "performing action while other is still ongoing.\n" + action);
        }

        // Cleared first so that an action queued earlier is not replayed by the next onPreDraw
        // once this one has run.
        pendingAction = null;
        if (action.boundingBox != null) {
            // Example: with centerHeight 0 and viewHeight 800 the box is fitted into 800 pixels of
            // height, and with both at 0 the map's own height is used; the width falls back
            // straight to the map width.
            int width = action.centerWidth <= 0 ? (map == null ? 0 : map.getWidth()) : action.centerWidth;
            int height = action.centerHeight <= 0 ? (
                viewHeight <= 0 ? (map == null ? 0 : map.getHeight()) : viewHeight
            ) : action.centerHeight;
            map.zoomTo(action.boundingBox, width, height, action.animation, action.orientation);
        } else if (action.center != null) {
            // A center action passes zoom, orientation and tilt through as given, unset -1 values
            // included.
            map.setCenter(action.center, action.animation, action.zoomLevel, action.orientation, action.tilt);
        } else {
            if (action.zoomLevel != -1.0) {
                map.setZoomLevel(action.zoomLevel, action.animation);
            }

            if (action.orientation != -1.0) {
                map.setOrientation(action.orientation, action.animation);
            }

            if (action.tilt != -1.0f) {
                map.setTilt(action.tilt, action.animation);
            } else if (action.zoomLevel == -1.0 && action.orientation == -1.0) {
                Log.e("MapPresenter", "perform could not find any associated action", new IllegalArgumentException());
            }
        }
    }

    // Performs the action right away once the map is drawn, otherwise keeps it for the next draw.
    public boolean executeOrQueue(MapAction action) {
        if (ready) {
            performAction(action);
            return true;
        } else {
            pendingAction = action;
            return false;
        }
    }

    @Override
    public void onMapTransformStart() {
        // Set from the map's transform callbacks; in this class it only feeds the warning in
        // performAction.
        transforming = true;
    }

    @Override
    public void onMapTransformEnd(MapState mapState) {
        transforming = false;
    }

    @Override
    public void onGraphicsDetached() {
        // Once the graphics are detached, later actions are queued until the next pre-draw.
        ready = false;
    }

    @Override
    public void onRenderBufferCreated() {
    }

    @Override
    public void onPreDraw() {
        // The transform center is pushed to the map before each draw, but only when it differs
        // from the field.
        if (!map.getTransformCenter().equals(transformCenter)) {
            map.setTransformCenter(transformCenter);
        }

        ready = true;

        // performAction clears pendingAction, so a queued action runs on one draw only.
        if (pendingAction != null) {
            performAction(pendingAction);
        }
    }

    @Override
    public void onPostDraw(boolean invalidated, long renderTime) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    public void release() {
        // Clearing ready makes later actions queue instead of acting on a released map.
        ready = false;
        if (map != null) {
            map.removeTransformListener(this);
        }
        if (mapFragment != null) {
            mapFragment.removeOnMapRenderListener(this);
        }
    }
}
