/*
 * Holds the details fragment and the loaded place for the image adapter's item clicks.
 * PlaceDetailsLoadCallback installs a new one each time details load successfully.
 */
package app.place.overlay;

import com.here.android.mpa.search.Place;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsImageRecyclerViewAdapter;

public class PlaceImageListener implements PlaceDetailsImageRecyclerViewAdapter.ItemClickListener {

    public final PlaceDetailsFragment fragment;
    public final Place place;

    public PlaceImageListener(PlaceDetailsFragment fragment, Place place) {
        this.fragment = fragment;
        this.place = place;
    }

}
