/*
 * Search screen variant for choosing a home location. It puts the shared search fragment into
 * home-picker mode, uses its own hint, opens the explore search with the last query, and falls
 * back to the destinations screen on back.
 */
package app.place.overlay;

import com.here.hereautomobilecompanion.ui.destinations.DestinationsActivity;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;
import com.here.hereautomobilecompanion.ui.search.SearchActivity;
import com.jaguar.routeplanner.R;

public class HomePickerFragment extends SearchFragment2 {

    public HomePickerFragment(){
        destinationMode = PlaceDetailsFragment.DestinationMode.HOME_PICKER;
    }

    @Override
    public boolean handleBackPress() {
        boolean b = super.handleBackPress();
        if(b) return  true;
        DestinationsActivity.launchForResult(getActivity());
        // Unlike the favourites screen, this press is reported as not handled after the
        // destinations activity is launched.
        return false;
    }


    @Override
    public void openSearch() {
        SearchActivity.startExploreSearch(getActivity(), searchProvider.lastQuery);
    }


    @Override
    public int getSearchHintRes() {
        return R.string.home_picker_hint_text;
    }
}
