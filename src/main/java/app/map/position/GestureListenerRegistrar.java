/*
 * Once the fragment callback reports success, installs a MapGestureHandler as the fragment's
 * single gesture and transform listener. Any listener stored earlier is first removed from both
 * the gesture object and the map, so events are not delivered twice after a handler swap. Long
 * press is switched on so the handler's long-press callback can fire. If the map fragment has no
 * gesture object yet, only an error is logged and nothing is registered.
 */
package app.map.position;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

import app.ui.callback.FragmentCallback;

public class GestureListenerRegistrar extends FragmentCallback<Void> {
    public final MapComponentFragment fragment;
    public final MapGestureHandler listener;

    public GestureListenerRegistrar(MapComponentFragment mapComponentFragment, Fragment mapFragment, MapGestureHandler listener) {
        super(mapFragment);
        this.fragment = mapComponentFragment;
        this.listener = listener;
    }

    @Override
    public void handleSuccess(Void success, Activity activity) {
        MapGesture gesture = fragment.mapFragment.getMapGesture();
        if (gesture == null) {
            Log.e(MapComponentFragment.TAG, "mapFragment returned null-mapgesture object");
        } else {
            Map map = fragment.mapFragment.getMap();
            if (fragment.transformListener != null) {
                gesture.removeOnGestureListener(fragment.transformListener);
                map.removeTransformListener(fragment.transformListener);
            }

            fragment.transformListener = listener;
            gesture.addOnGestureListener(fragment.transformListener, 0, true);
            gesture.setLongPressEnabled(true);
            map.addTransformListener(fragment.transformListener);
        }
    }
}
