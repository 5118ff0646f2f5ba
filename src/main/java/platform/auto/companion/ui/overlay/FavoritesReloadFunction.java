package platform.auto.companion.ui.overlay;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import app.place.overlay.FavoritesFragment;
import app.place.model.BasePlace;

import java.util.List;

/**
 * Runs once every favourite removal has succeeded: reads the favourites again, so the overlay's
 * list is rebuilt from what is left.
 */
public class FavoritesReloadFunction implements AsyncFunction<Object, List<BasePlace>> {

    public final FavoritesFragment fragment;

    public FavoritesReloadFunction(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ListenableFuture<List<BasePlace>> apply(Object removals) {
        return fragment.destinationController.getFavoritePlaces();
    }
}
