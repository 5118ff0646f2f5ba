package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;

import java.util.List;

/**
* Registers the given places through the FavoritesManager.
*/
public class RouteListMergeFunction implements AsyncFunction<List<PlaceEntity>, List<PlaceEntity>> {

    /**
     * FavoritesManager that owns this instance.
     */
    public final FavoritesManager owner;

    /**
     * Constructor.
     *
     * @param owner FavoritesManager that owns this instance.
     */
    public RouteListMergeFunction(FavoritesManager owner) {
        this.owner = owner;
    }


    /**
     * Passes the input list unchanged to registerPlaces() on the outer FavoritesManager; the
     * chain's outcome is that call's future.
     */
    @Override
    public ListenableFuture<List<PlaceEntity>> apply(final List<PlaceEntity> input) {
        return FavoritesManager.registerPlaces(owner, input);
    }
}
