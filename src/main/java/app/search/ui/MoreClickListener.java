/*
 * Header click handler for the more view: it reports a null category to the holder's
 * SearchActivityListener instead of a specific one, and does nothing without a listener.
 */
package app.search.ui;

import android.view.View;

import app.search2.SearchActivityListener;

public class MoreClickListener implements View.OnClickListener {
    public final CategoryHeaderViewHolder holder;

    public MoreClickListener(CategoryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).onCategorySelected(null);
        }
    }
}
