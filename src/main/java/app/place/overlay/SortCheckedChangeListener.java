/*
 * Maps the checked radio button of the sort group to a PlaceSearchFragment sort order and applies
 * it. Five ids are handled. Any other id, including the -1 that RadioGroup reports when the check
 * is cleared, leaves the order unchanged.
 */
package app.place.overlay;

import android.widget.RadioGroup;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

public class SortCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final PlaceSearchFragment fragment;

    public SortCheckedChangeListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each sort button needs its own case; a button without one is silently ignored.
        switch (checkedId) {
            case R.id.search_list_sort_most_recently_used:
                fragment.applySortOrder(PlaceSearchFragment.SortOrder.MostRecentlyUsed);
                break;
            case R.id.search_list_sort_most_used:
                fragment.applySortOrder(PlaceSearchFragment.SortOrder.MostUsed);
                break;
            case R.id.search_list_sort_name:
                fragment.applySortOrder(PlaceSearchFragment.SortOrder.Name);
                break;
            case R.id.search_list_sort_name_desc:
                fragment.applySortOrder(PlaceSearchFragment.SortOrder.NameDesc);
                break;
            case R.id.search_list_sort_nearest:
                fragment.applySortOrder(PlaceSearchFragment.SortOrder.Nearest);
                break;
        }
    }
}
