/*
 * Base for trip planner rows handled by SegmentTouchCallback. Subclasses report whether a row is a
 * leg, which makes it swipe-only in that callback, and they show or clear highlighting.
 */
package app.tripplanner.swipe;

import android.view.View;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import ui.base.mvp.BaseMvpViewHolder;
import ui.route.touch.DragViewHolder;

public abstract class SegmentViewHolder<T extends BasePresenter> extends BaseMvpViewHolder<T> implements DragViewHolder {
    public SegmentViewHolder(View view) {
        super(view);
    }

    public abstract boolean isLeg();

    public abstract void setHighlighted(boolean highlighted);
}
