/*
 * Click handler for a category row that passes its fixed category to the holder's event listener,
 * cast to SearchActivityListener; with no listener attached the click does nothing.
 */
package app.search.ui;

import android.view.View;

import app.search2.SearchActivityListener;
import app.map.style.TransitStyles;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryViewHolder holder;
    public final TransitStyles.Category category;

    public CategoryClickListener(CategoryViewHolder holder, TransitStyles.Category category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).onCategorySelected(category);
        }
    }
}
