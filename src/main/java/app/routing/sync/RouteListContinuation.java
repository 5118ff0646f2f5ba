package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;

import java.util.List;

/**
* Registers the given places through the FavoritesManager.
*/
public class RouteListContinuation implements AsyncFunction<List<PlaceEntity>, List<PlaceEntity>> {

    /**
     * FavoritesManager that owns this instance.
     */
    public final FavoritesManager owner;

    /**
     * Constructor.
     *
     * @param owner FavoritesManager that owns this instance.
     */
    public RouteListContinuation(FavoritesManager owner) {
        this.owner = owner;
    }

    /**
     * Delegates to registerPlaces() on the outer FavoritesManager; the input list is passed
     * through as received, and the chain follows the returned future.
     */
    @Override
    public ListenableFuture<List<PlaceEntity>> apply(final List<PlaceEntity> input) {
        return FavoritesManager.registerPlaces(owner, input);
    }
}
