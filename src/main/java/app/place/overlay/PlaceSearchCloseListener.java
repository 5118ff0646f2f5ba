/*
 * Leaves selection mode when clicked. It hides the selection controls and the select-all box,
 * shows the header again, and turns selection off in the adapter. It clears every selection before
 * telling the callbacks that sorting was dismissed.
 */
package app.place.overlay;

import android.view.View;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;

public class PlaceSearchCloseListener implements View.OnClickListener {
    public final PlaceSearchFragment fragment;

    public PlaceSearchCloseListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectionControl.setVisibility(View.GONE);
        fragment.selectAllCheckBox.setVisibility(View.GONE);
        fragment.headerView.setVisibility(View.VISIBLE);
        fragment.adapter.setSelectionMode(false);
        // Clearing after leaving selection mode means no stale checked items remain for the next
        // time selection is entered.
        fragment.adapter.selectAll(false);
        fragment.callbacks.onSortDismissed();
    }
}
