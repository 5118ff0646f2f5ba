package app.map.position;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Sets the bottom margin of the map button layer, so the buttons stay above the sliding panel.
 * Posted to the view, so it runs after the current layout pass; a view that is gone by then is
 * left alone.
 */
public class MapOptionRunnable implements Runnable {

    public final MapOptionHolder holder;
    public final WeakReference<View> viewReference;
    public final int bottomMargin;

    public MapOptionRunnable(MapOptionHolder holder, WeakReference<View> viewReference, int bottomMargin) {
        this.holder = holder;
        this.viewReference = viewReference;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void run() {
        View view = viewReference.get();
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin;
                view.setLayoutParams(params);
            }
        }
    }
}
