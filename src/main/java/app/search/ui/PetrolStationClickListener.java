/*
 * Header click handler that selects the petrol_station category through the holder's listener,
 * cast to SearchActivityListener; when the holder has no listener the click is dropped.
 */
package app.search.ui;

import android.view.View;

import app.search2.SearchActivityListener;
import app.map.style.TransitStyles;

public class PetrolStationClickListener implements View.OnClickListener {
    public final CategoryHeaderViewHolder holder;

    public PetrolStationClickListener(CategoryHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).onCategorySelected(TransitStyles.Category.petrol_station);
        }
    }
}
