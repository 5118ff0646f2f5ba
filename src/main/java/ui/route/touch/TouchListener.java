package ui.route.touch;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.s.e.k;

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
                    TouchAdapter.RecyclerTouchListener listener = adapter.recyclerTouchListener;
                    // The adapter's listener must be a TripPlannerActivity, or this cast throws
                    // when the delay runs out.
                    k helper = ((TripPlannerActivity) listener).itemTouchHelper;
                    // drag flags are kept in the third byte of the movement flags
                    if ((helper.m.e(helper.r, viewHolder) & 0xff0000) == 0) {
                        Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                    } else if (viewHolder.itemView.getParent() != helper.r) {
                        Log.e("ItemTouchHelper",
                                "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                    } else {
                        // Any earlier tracker is recycled before a new one is obtained, so each
                        // drag starts with an empty tracker.
                        VelocityTracker tracker = helper.t;
                        if (tracker != null) {
                            tracker.recycle();
                        }
                        helper.t = VelocityTracker.obtain();
                        helper.i = 0.0F;
                        helper.h = 0.0F;
                        helper.u(viewHolder, 2);
                    }
                }
            }, adapter.delayDragTouch);
        }

        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
