/*
 * Applies a fixed enabled flag to the fragment's camera-helper position button when run, so a
 * caller can queue that change as a Runnable on another thread.
 */
package app.map.position;

import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

public class ButtonEnabler implements Runnable {
    public final MapComponentFragment fragment;
    public final boolean enabled;

    public ButtonEnabler(MapComponentFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        fragment.cameraHelper.positionButton.setEnabled(enabled);
    }
}
