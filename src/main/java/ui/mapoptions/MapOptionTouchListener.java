package ui.mapoptions;

import android.view.MotionEvent;
import android.view.View;

import com.here.hereautomobilecompanion.widget.MapOptionView;

// Consumes all touches so they do not reach the map below the options panel
public class MapOptionTouchListener implements View.OnTouchListener {
    /**
     * The options view argument is not stored or used.
     */
    public MapOptionTouchListener(MapOptionView optionsView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every event, down included, so no gesture starts on the map.
        return true;
    }
}
