/*
 * Keeps references to the header row's two category labels and its more view, found by id once
 * when the holder is built; the header click listeners read the holder's event listener from it.
 */
package app.search.ui;

import android.view.View;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.search.holder.BaseSearchViewHolder;
import com.jaguar.routeplanner.R;

public class CategoryHeaderViewHolder extends BaseSearchViewHolder {
    public final TextView categoryOneView;
    public final TextView categoryTwoView;
    public final View moreView;

    public CategoryHeaderViewHolder(View view) {
        super(view);
        categoryOneView = view.findViewById(R.id.search_header_category_one);
        categoryTwoView = itemView.findViewById(R.id.search_header_category_two);
        moreView = itemView.findViewById(R.id.search_header_category_more);
    }
}
