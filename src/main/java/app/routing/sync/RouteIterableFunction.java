package app.routing.sync;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.entity.model.PlaceEntity;

import java.util.ArrayList;
import java.util.List;

/**
* Copies the given places and chains a refresh of them through the FavoritesManager.
*/
public class RouteIterableFunction implements AsyncFunction<List<PlaceEntity>, List<PlaceEntity>> {

    /**
     * FavoritesManager that owns this instance.
     */
    public final FavoritesManager owner;

    /**
     * Constructor.
     *
     * @param owner FavoritesManager that owns this instance.
     */
    public RouteIterableFunction(FavoritesManager owner) {
        this.owner = owner;
    }


    @Override
    public ListenableFuture<List<PlaceEntity>> apply(List<PlaceEntity> input) {
        // A fresh copy, so chainRefresh() never works on the caller's list; it is wrapped in an
        // already completed future because chainRefresh() takes a future.
        ArrayList<PlaceEntity> source = Lists.newArrayList(input);
        return FavoritesManager.chainRefresh(owner, Futures.immediateFuture(source));
    }
}
