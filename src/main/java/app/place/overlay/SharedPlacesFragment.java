/*
 * A favourites and recents fragment fixed to shared places: it sets Shared search mode at
 * construction. On initial load it shows a progress message and runs a Shared search.
 */
package app.place.overlay;

import com.here.hereautomobilecompanion.controller.SearchController;
import com.jaguar.routeplanner.R;

public class SharedPlacesFragment extends FavouritesRecentsFragment {
    public static final int requestCode = 0;

    {
        // This instance initializer runs after the superclass constructor returns.
        searchMode = SearchController.SearchMode.Shared;
    }

    @Override
    public void loadInitialPlaces() {
        showMessageRes(R.string.progress_generic_title);
        SearchController searchProvider = this.searchProvider;
        searchProvider.runSearch(
                searchProvider.futureForMode(searchProvider.mode = SearchController.SearchMode.Shared));
    }

    @Override
    public int getTitleRes() {
        return R.string.home_menu_car_collection_shared;
    }
}
