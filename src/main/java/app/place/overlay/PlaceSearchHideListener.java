/*
 * On a click, hides the fragment's sort controls by calling updateSortVisibility(false), with no
 * other state change.
 */
package app.place.overlay;

import android.view.View;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;

public class PlaceSearchHideListener implements View.OnClickListener {
    public final PlaceSearchFragment fragment;

    public PlaceSearchHideListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateSortVisibility(false);
    }
}
