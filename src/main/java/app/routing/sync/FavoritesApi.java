/*
 * Asynchronous contract for place data: syncing with the backend, resolving, registering and
 * updating single places, reading home, favorite, categorized or all places, and adding or
 * removing the home and favorite markers, singly or in bulk. Every method returns a
 * ListenableFuture, so callers chain results rather than block.
 */
package app.routing.sync;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import app.entity.model.PlaceEntity;
import app.repository.init.SyncResult;
import app.sender.model.SenderInfo2;

public interface FavoritesApi {

    /**
     * Resolves to a SyncResult with created, deleted and updated counts; RouteSyncer.syncRoutes
     * calls it with true before its route steps.
     */
    ListenableFuture<SyncResult> syncPlaces(boolean backgroundUpdate);

    ListenableFuture<PlaceEntity> resolvePlace(PlaceEntity place);

    ListenableFuture<PlaceEntity> registerPlace(PlaceEntity place);

    ListenableFuture<PlaceEntity> updatePlace(PlaceEntity place);

    ListenableFuture<List<PlaceEntity>> clearCategories(List<PlaceEntity> places, boolean notify);

    ListenableFuture<List<PlaceEntity>> getHomeFuture();

    ListenableFuture<List<PlaceEntity>> getFavoritesFuture();

    ListenableFuture<List<PlaceEntity>> getCategorizedFuture();

    ListenableFuture<List<PlaceEntity>> getAllPlacesFuture();

    ListenableFuture<List<PlaceEntity>> removeAllFromHome(List<PlaceEntity> places, boolean notify);

    ListenableFuture<List<PlaceEntity>> removeAllFavorites(List<PlaceEntity> places, boolean notify);

    ListenableFuture<PlaceEntity> setHome(PlaceEntity place, boolean notify);

    ListenableFuture<PlaceEntity> removeFromHome(PlaceEntity place, boolean fromSync);

    ListenableFuture<PlaceEntity> addSender(
            PlaceEntity place, SenderInfo2 senderInfo, boolean isProgressPending);

    ListenableFuture<PlaceEntity> addFavorite(PlaceEntity place, boolean notify);

    ListenableFuture<PlaceEntity> removeFavorite(PlaceEntity place, boolean fromSync);

}
