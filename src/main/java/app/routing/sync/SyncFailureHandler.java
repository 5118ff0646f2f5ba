/*
 * Recovers from a failed places sync. When the failure is an ApiException with SYNC_FAILED whose
 * message holds a JSON array from its first '[' on, each given place whose id matches an
 * instanceId in that array is deleted from the local data store. Whether or not anything was
 * deleted, PlacesUpdateFunction then receives a flag saying whether a delete ran, along with the
 * notify and removeStale options and the original error.
 */
package app.routing.sync;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.concurrent.Executor;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.entity.model.PlaceEntity;
import app.repository.init.SyncResult;
import app.geo.future.ConstantFunction;
import app.geo.future.FutureChains;
import app.result.ApiException;
import app.result.Callbacks;
import app.result.ErrorCode2;
import places.category.ListFlagCallback;

public final class SyncFailureHandler implements AsyncFunction<Throwable, SyncResult> {
    public final FavoritesManager syncer;
    public final List places;
    public final boolean notify;
    public final boolean removeStale;

    public SyncFailureHandler(FavoritesManager syncer, List places, boolean notify, boolean removeStale) {
        this.syncer = syncer;
        this.places = places;
        this.notify = notify;
        this.removeStale = removeStale;
    }

    @Override
    public final ListenableFuture<SyncResult> apply(Throwable th) {
        FavoritesManager syncer = this.syncer;
        List entities = this.places;
        boolean notify = this.notify;
        boolean removeStale = this.removeStale;
        Preconditions.checkNotNull(syncer);
        Executor directExecutor = MoreExecutors.directExecutor();
        Object unwrap = Callbacks.unwrap(th);
        Boolean valueOf = false;
        // Defaults to false, so every path that skips the delete still reaches
        // PlacesUpdateFunction.
        ListenableFuture<Boolean> ts = Futures.immediateFuture(valueOf);
        if (unwrap instanceof ApiException
                && Callbacks.errorCodesOf(th).containsCode(ErrorCode2.SYNC_FAILED)) {
            if (!Strings.isNullOrEmpty(((ApiException) unwrap).getMessage())) {
                try {
                    // Parsing starts at the first '['; example: the message sync failed
                    // [{"instanceId":"a"}] parses one object with instanceId a.
                    if (((ApiException) unwrap).getMessage().contains("[")) {
                        // The message carries a JSON array of the places that failed to sync.
                        JSONArray jSONArray = new JSONArray(((ApiException) unwrap).getMessage().substring(((ApiException) unwrap).getMessage().indexOf("[")));
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // getString throws JSONException when an entry lacks instanceId, which
                            // abandons the whole recovery and leaves the flag false.
                            String instanceId = jSONArray.getJSONObject(i).getString("instanceId");
                            if (instanceId != null) {
                                Iterator c = entities.iterator();
                                // A place is added once for each matching array element, so a
                                // repeated instanceId adds the same place twice.
                                while (c.hasNext()) {
                                    PlaceEntity asURI = (PlaceEntity) c.next();
                                    // Places without an id give null from orNull and never match.
                                    if (instanceId.equals(asURI.id.orNull())) {
                                        arrayList.add(asURI);
                                    }
                                }
                            }
                        }
                        // No delete is issued when nothing matched, so the flag stays false.
                        if (!arrayList.isEmpty()) {
                            Repository repository = syncer.repository;
                            Preconditions.checkNotNull(repository);
                            Preconditions.checkNotNull(arrayList, "Places must not be null");
                            SettableFuture<Void> create = SettableFuture.create();
                            repository.getDataStore().deleteAll(arrayList, new ListFlagCallback(arrayList, false, create));
                            // The delete future goes through FutureChains.ignoreFailure and is
                            // then mapped to TRUE.
                            ListenableFuture<Void> ignoreFailure = FutureChains.ignoreFailure(create);
                            Boolean valueOf2 = Boolean.TRUE;
                            ts = Futures.transform(ignoreFailure, new ConstantFunction(valueOf2), directExecutor);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed array is only logged; the flag stays false and the update step
                    // still runs.
                    Log.e(FavoritesManager.TAG, "Could not deserialize json");
                }
            }
        }
        // The original throwable goes along with the flag into PlacesUpdateFunction.
        return Futures.transformAsync(ts, new PlacesUpdateFunction(syncer, notify, removeStale, th), directExecutor);
    }
}
