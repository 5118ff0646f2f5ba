/*
 * Supplies a RecyclerView with one tappable row per place category from TransitStyles, each
 * showing its label and icon and wired to a CategoryClickListener. When the
 * feature_show_cle_search resource flag is on, an extra row goes first; it carries a fixed label
 * and icon and opens a fixed PlaceCategory through a CategoryIntentClickListener. The flag is read
 * once in the constructor. Both getItemCount and onBindViewHolder use it, so they agree on which
 * position maps to which category.
 */
package app.place.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.ui.search.SearchFragment;
import com.jaguar.routeplanner.R;

import app.map.style.TransitStyles;
import app.map.style.TransitStyles.Category;
import app.search.PlaceCategory;
import app.search.ui.CategoryClickListener;
import app.search.ui.CategoryIntentClickListener;
import app.search.ui.CategoryViewHolder;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Handed to every holder as it is bound, so row clicks can report to the search screen. It is
     * public and non-final, but rows that are already bound keep the old value until they are
     * bound again.
     */
    public SearchFragment.EventListener listener;
    public final List<Category> categories;
    public final boolean showCleCategory;

    public CategoryAdapter(Context context, SearchFragment.EventListener listener) {
        super();
        this.listener = listener;
        // The same list object as TransitStyles.categories, not a copy.
        categories = TransitStyles.categories;
        showCleCategory = context.getResources().getBoolean(R.bool.feature_show_cle_search);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public CategoryViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Example: with four categories and the flag on, the count is 5. Position 0 is the extra
        // row, and position 3 binds categories.get(2).
        return categories.size() + (showCleCategory ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Category category;
        // Set on every bind because holders are recycled across positions.
        categoryViewHolder.eventListener = listener;
        if (showCleCategory && position == 0) {
            PlaceCategory placeCategory = PlaceCategory.HERE;
            categoryViewHolder.categoryView.setText("HERE");
            categoryViewHolder.categoryView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.business_services_category, 0, 0, 0);
            categoryViewHolder.categoryView.setOnClickListener(new CategoryIntentClickListener(categoryViewHolder, placeCategory));
        } else {
            // the extra first item shifts the category positions by one
            category = this.categories.get(showCleCategory ? position - 1 : position);
            categoryViewHolder.categoryView.setText(categoryViewHolder.itemView.getResources().getString(TransitStyles.labels.get(category).intValue()));
            // A null entry in the list falls back to the default search-result icon; any other
            // entry takes its icon from the TransitStyles.icons map.
            int id = category == null ? R.drawable.default_search_result : TransitStyles.icons.get(category).intValue();
            categoryViewHolder.categoryView.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
            // A new listener is made on each bind, so it captures this holder and the category it
            // now shows.
            categoryViewHolder.categoryView.setOnClickListener(new CategoryClickListener(categoryViewHolder, category));
        }
    }
}
