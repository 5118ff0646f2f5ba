package app.place.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/*
* Touch listener for the image pager that forwards the events to a GestureDetector.
* */
public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View imagePager, MotionEvent event) {
        // When the detector reports the event as consumed, the pager's own touch handling is
        // skipped for it.
        return gestureDetector.onTouchEvent(event);
    }
}
