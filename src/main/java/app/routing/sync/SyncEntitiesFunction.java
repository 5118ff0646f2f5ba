/*
 * Finishes a places sync. Places without an address that has a country code are reverse-geocoded,
 * then updated through CarUpdateFunction2. RouteRequestCoalescer runs next. SyncFinishedFunction
 * reports the outcome, or SyncFailureHandler does on failure. Whether any place is locally
 * modified is worked out up front and given to both.
 */
package app.routing.sync;

import static com.google.common.util.concurrent.MoreExecutors.directExecutor;

import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import app.sender.model.Address2;
import app.repository.init.SyncResult;
import app.entity.model.PlaceEntity;
import app.geo.observable.EntityFilter;
import app.geo.future.FutureChains;

import java.util.ArrayList;
import java.util.List;

public final class SyncEntitiesFunction implements AsyncFunction<List<PlaceEntity>, SyncResult> {
    public final FavoritesManager owner;
    public final boolean silent;

    public SyncEntitiesFunction(FavoritesManager owner, boolean silent) {
        this.owner = owner;
        this.silent = silent;
    }

    @Override
    public ListenableFuture<SyncResult> apply(List<PlaceEntity> places) {
        /**
         * load {@link Address2} to places, if not already set
         */
        ListenableFuture update = null;
        if (places != null) {
            List<ListenableFuture<PlaceEntity>> futures = new ArrayList<>();
            for (PlaceEntity place : places) {
                Address2 existingAddress = place.location.address;
                // A place needs an address when it has none, or when its country code is null or
                // empty; all other places are left alone.
                if (null == existingAddress || Strings.isNullOrEmpty(existingAddress.countryCode)) {
                    ListenableFuture<PlaceEntity> addressFuture =
                        Futures.transformAsync(owner.addressUtils.reverseGeocode(place.location.position), new PlaceRouteSetter(owner, place),
                        directExecutor());
                    futures.add(addressFuture);
                }
            }
            if (!futures.isEmpty()) {
                // allAsList fails as a whole if any single geocode step fails, so
                // CarUpdateFunction2 only ever sees a complete list.
                ListenableFuture<List<PlaceEntity>> addresses = Futures.allAsList(futures);
                update = Futures.transformAsync(addresses, new CarUpdateFunction2(owner), directExecutor());
            }
        }
        // A null or empty list, or one where every place already has a country code, skips the
        // geocode stage and uses an immediate null result.
        if (update == null) {
            update = Futures.immediateFuture(null);
        }

        // A null list counts as having no changed entities, since tryFind rejects a null iterable. The
        // flag is passed on as the forced argument of SyncFinishedFunction.
        boolean hasChangedEntities = places != null
            && Iterables.tryFind(places, EntityFilter.LOCALLY_MODIFIED_ENTITY).isPresent();

        // RouteRequestCoalescer runs only once the address stage has completed successfully.
        ListenableFuture<SyncResult> routes = Futures.transformAsync(update, new RouteRequestCoalescer(owner), directExecutor());

        // SyncFailureHandler gets the places list as well as the same two flags.
        return FutureChains.chainAsyncWithExecutor(routes,
            new SyncFinishedFunction(owner, hasChangedEntities, silent),
            new SyncFailureHandler(owner, places, hasChangedEntities, silent)
        , directExecutor());
    }
}
