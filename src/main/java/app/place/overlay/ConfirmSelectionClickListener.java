/*
 * On a click, collects the place of every row the search fragment's adapter marks as selected, in
 * row order, and passes that list to the fragment's callbacks. An empty list is still passed on
 * when no row is selected.
 */
package app.place.overlay;

import android.view.View;

import app.place.model.PlaceLinkBase;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;

import java.util.ArrayList;

public class ConfirmSelectionClickListener implements View.OnClickListener {

    public final PlaceSearchFragment fragment;

    public ConfirmSelectionClickListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchListAdapter adapter = fragment.adapter;
        ArrayList<PlaceLinkBase> selected = new ArrayList<>();
        for (SearchListAdapter.ListRow item : adapter.rows) {
            if (item.selected) {
                selected.add(item.place);
            }
        }
        fragment.callbacks.onResultsSelected(selected);
    }
}
