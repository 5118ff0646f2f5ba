package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;

import java.util.List;

/**
* Reloads the places of the FavoritesManager and then continues with the given future.
*/
public class RouteLoadContinuation implements AsyncFunction<Object, List<PlaceEntity>> {

    /**
     * FavoritesManager that owns this instance.
     */
    public final FavoritesManager owner;

    /**
     * Future instance to be used as the computation's return value.
     */
    public final ListenableFuture<List<PlaceEntity>> future;

    /**
     * Constructor.
     *
     * @param owner  FavoritesManager that owns this instance.
     * @param future Future instance to be used as the computation the return value.
     */
    public RouteLoadContinuation(FavoritesManager owner, ListenableFuture<List<PlaceEntity>> future) {
        this.owner = owner;
        this.future = future;
    }

    /**
     * The Boolean is ignored. loadPlaces() runs for its effect only; the value returned is always
     * the future given at construction.
     */
    @Override
    public ListenableFuture<List<PlaceEntity>> apply(Object input) {
        owner.loadPlaces();
        return future;
    }
}
