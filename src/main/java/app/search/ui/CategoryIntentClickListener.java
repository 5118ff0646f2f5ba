/*
 * On click, builds an Intent that carries the selected category's name plus fixed id and flag
 * extras, and passes it to the search view reached through the holder's listener and its
 * presenter.
 */
package app.search.ui;

import android.content.Intent;
import android.view.View;

import app.search.PlaceCategory;
import app.search2.SearchActivityListener;

import java.util.Objects;

public class CategoryIntentClickListener implements View.OnClickListener {
    public final CategoryViewHolder holder;
    public final PlaceCategory categoryItem;

    public CategoryIntentClickListener(CategoryViewHolder holder, PlaceCategory categoryItem) {
        this.holder = holder;
        this.categoryItem = categoryItem;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored; a listener that is not a SearchActivityListener
        // fails the cast with a ClassCastException.
        if (holder.eventListener != null) {
            SearchActivityListener listener = (SearchActivityListener) holder.eventListener;
            Objects.requireNonNull(listener);
            Intent intent = new Intent();
            listener.presenter.view.getContext().getResources();
            intent.putExtra("CATEGORY_NAME", categoryItem.name);
            intent.putExtra("CATEGORY_ID", "630");
            intent.putExtra("CLE_IN_SEARCH_ACTIVITY", "CLE_IN_SEARCH_ACTIVITY");
            listener.presenter.view.startSearchIntent(intent);
        }
    }
}
