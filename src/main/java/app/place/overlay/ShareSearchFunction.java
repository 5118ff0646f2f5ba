/*
 * Switches the owner fragment's search controller to Shared mode and runs the search for that
 * mode. The input is ignored and null is returned.
 */
package app.place.overlay;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.SearchController;
import com.here.hereautomobilecompanion.ui.place.OverlayPlacesBaseFragment;

// Re-runs the search in shared mode
public class ShareSearchFunction implements Function<Void, Void> {
    public final SharedPlacesFragment owner;

    public ShareSearchFunction(SharedPlacesFragment owner) {
        this.owner = owner;
    }

    @Override
    public Void apply(Void input) {
        OverlayPlacesBaseFragment fragment = owner;
        SearchController searchProvider = fragment.searchProvider;
        // The mode is assigned inside the argument, so it is already Shared when futureForMode
        // runs.
        searchProvider.runSearch(
                searchProvider.futureForMode(searchProvider.mode = SearchController.SearchMode.Shared));
        return null;
    }
}
