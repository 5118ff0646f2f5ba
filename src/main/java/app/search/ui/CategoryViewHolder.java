/*
 * Holds one category list row and keeps its label view, which is looked up by id once when the
 * holder is created.
 */
package app.search.ui;

import android.view.View;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.search.holder.BaseSearchViewHolder;
import com.jaguar.routeplanner.R;

public class CategoryViewHolder extends BaseSearchViewHolder {
    public final TextView categoryView;

    public CategoryViewHolder(View view) {
        super(view);
        categoryView = view.findViewById(R.id.category_item_view);
    }
}
