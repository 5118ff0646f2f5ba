/*
 * Header click handler that always selects the eat_drink category through the holder's listener,
 * cast to SearchActivityListener; the click is ignored while the holder has no listener.
 */
package app.search.ui;

import android.view.View;

import app.search2.SearchActivityListener;
import app.map.style.TransitStyles;

public class EatDrinkClickListener implements View.OnClickListener {
    public final CategoryHeaderViewHolder holder;

    public EatDrinkClickListener(CategoryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).onCategorySelected(TransitStyles.Category.eat_drink);
        }
    }
}
