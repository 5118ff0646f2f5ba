/*
 * Click handler for a nearby place row. It opens a plain places overlay over the whole nearby
 * list, with the clicked place as the selected one.
 */
package app.place.overlay;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.here.hereautomobilecompanion.ui.common.MainActivity;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesPlainFragment;

import app.place.model.BasePlace;

import java.util.List;

public class MoreItemsClickListener implements View.OnClickListener {
    public final PlaceDetailsAdapter owner;
    public final int index;

    public MoreItemsClickListener(PlaceDetailsAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = owner.fragment;
        // Read at click time, so it reflects the owner's latest list. The index must still be in
        // range, or get throws.
        List places = owner.nearbyPlaces;
        BasePlace place = (BasePlace) places.get(index);
        OverlayPlacesPlainFragment overlayFragment = new OverlayPlacesPlainFragment();
        overlayFragment.plainPlaces = places;
        overlayFragment.selectedPlace = place;
        // Once these fields are set, the host, which must be a MainActivity, pops its back stack
        // and only then installs the overlay.
        overlayFragment.autoSelect = true;
        ((MainActivity) fragment.getActivity()).popBackStack();
        ((MainActivity) fragment.getActivity()).setOverlayFragment(overlayFragment);
    }
}
