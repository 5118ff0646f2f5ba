/*
 * Adds a fixed gap before every item except the one at layout position 0. The gap is a top offset
 * in vertical lists and a left offset in horizontal ones.
 */
package ui.route.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int orientation;

    public final int spacing;

    public SpacingItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A view with no holder gets NO_POSITION, which is not 0, so it still receives the
        // spacing.
        int position = holder != null ? holder.getLayoutPosition() : RecyclerView.NO_POSITION;

        if (position != 0) {
            // Any orientation value other than HORIZONTAL is treated as vertical.
            if (orientation != RecyclerView.HORIZONTAL) {
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
