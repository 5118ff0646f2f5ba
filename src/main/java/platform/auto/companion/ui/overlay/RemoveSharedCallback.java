package platform.auto.companion.ui.overlay;

import com.google.common.base.Function;
import com.here.hereautomobilecompanion.controller.SearchController;

import app.place.overlay.SharedPlacesFragment;

/**
 * Runs after shared places were removed, whether or not that succeeded: closes the progress
 * message and searches the shared places again, so the list shows what is left.
 */
public class RemoveSharedCallback implements Function<Void, Void> {

    public final SharedPlacesFragment fragment;

    public RemoveSharedCallback(SharedPlacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void apply(Void input) {
        fragment.notifyHostReset();
        SearchController searchProvider = fragment.searchProvider;
        searchProvider.runSearch(searchProvider.futureForMode(searchProvider.mode = SearchController.SearchMode.Shared));
        return null;
    }
}
