/*
 * Click handler that flips the search fragment's sort panel by passing the negation of the current
 * sortVisible flag to updateSortVisibility.
 */
package app.place.overlay;

import android.view.View;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;

public class ToggleClickListener implements View.OnClickListener {

    public final PlaceSearchFragment fragment;

    public ToggleClickListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateSortVisibility(!fragment.sortVisible);
    }
}
