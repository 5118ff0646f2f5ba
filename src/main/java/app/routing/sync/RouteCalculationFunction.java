package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;

/**
* Auxiliary function that stamps the last usage time of a place and then updates it on the
* repository if it is synced or registers it as a new one otherwise.
*/
public class RouteCalculationFunction implements AsyncFunction<PlaceEntity, PlaceEntity> {

    /**
     * FavoritesManager that owns this instance.
     */
    public final FavoritesManager owner;

    /**
     * Constructor.
     *
     * @param owner FavoritesManager that owns this instance.
     */
    public RouteCalculationFunction(FavoritesManager owner) {
        this.owner = owner;
    }


    @Override
    public ListenableFuture<PlaceEntity> apply(PlaceEntity input) {
        // The time stamp, in milliseconds since the epoch, is set on the input itself before
        // either path, so both store it.
        input.lastTimeUsed = System.currentTimeMillis();
        // Synced places are updated; all others are registered as new.
        if (input.synced) {
            return owner.updatePlace(input);
        }
        return owner.registerPlace(input);
    }
}
