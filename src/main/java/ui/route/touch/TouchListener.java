package ui.route.touch;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.here.hereautomobilecompanion.ui.common.touchlist.TouchAdapter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerActivity;

/**
 * Starts dragging the {@link #viewHolder} after a delay once it is touched.
 */
public class TouchListener implements View.OnTouchListener {

    public final TouchAdapter adapter;

    public final RecyclerView.ViewHolder viewHolder;

    public Handler handler;

    /**
     * The no-argument Handler binds to the current thread's looper, so this must be built on a
     * looper thread.
     */
    public TouchListener(TouchAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // any touch cancels a pending drag start
        handler.removeCallbacksAndMessages(null);

        // Only ACTION_DOWN schedules a drag start. Any later event on this view first clears the
        // queue above, so the drag starts only if nothing else arrives within
        // adapter.delayDragTouch ms.
        boolean dragging = adapter.recyclerTouchListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (dragging) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TouchAdapter.TouchListener listener = adapter.recyclerTouchListener;
                    // The adapter's listener must be a TripPlannerActivity, or this cast throws
                    // when the delay runs out.
                    ItemTouchHelper helper = ((TripPlannerActivity) listener).itemTouchHelper;
                    // startDrag logs and ignores a holder whose drag flags are off or that is not
                    // a child of the helper's list.
                    helper.startDrag(viewHolder);
                }
            }, adapter.delayDragTouch);
        }

        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
