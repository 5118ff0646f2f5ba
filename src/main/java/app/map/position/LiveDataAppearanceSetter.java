/*
 * Switches the car position button between live-data and normal appearance when run, wrapping the
 * flag in a Runnable so a caller can hand it to the UI thread.
 */
package app.map.position;

import com.here.hereautomobilecompanion.ui.map.MapComponentFragment;

public class LiveDataAppearanceSetter implements Runnable {
    public final MapComponentFragment fragment;
    public final boolean visible;

    public LiveDataAppearanceSetter(MapComponentFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        fragment.carPositionButton.setLiveDataAppearance(visible);
    }
}
