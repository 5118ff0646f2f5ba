/*
 * Draws a divider drawable below visible children of a RecyclerView, spanning the list's width
 * inside its left and right padding. The last attached child gets no divider unless drawLast is
 * set.
 */
package ui.route.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaguar.routeplanner.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public boolean drawLast;

    public Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = context.getDrawable(R.drawable.list_divider);
        drawLast = false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Children here are the attached views, so the last one is the last on screen rather than
        // the last adapter item. With 5 children and drawLast false, stop is 4 and dividers go
        // under children 0 to 3; with no children, stop is -1 and nothing is drawn.
        int stop = childCount - (drawLast ? 0 : 1);

        for (int i = 0; i < stop; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The divider begins just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height. Because this runs in onDraw, it is painted beneath the
            // item views.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
