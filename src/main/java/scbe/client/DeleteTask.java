/*
 * Deletes one object and reports the outcome to an error listener. Objects that cannot be
 * soft-deleted, or that lack a server id, are removed from the local record store and cache, then
 * sent an HTTP DELETE when the scope includes the remote store. Soft-deletable objects with an id
 * are instead flagged through their deleted field and saved with client.update. The result is
 * returned from call.
 */
package scbe.client;

import android.net.Uri;
import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.backends.HttpUrlConnectionWrapper;
import com.here.scbedroid.datamodel.ScbeObject;

import failure.ResultException;
import failure.ResultFactory;
import app.sync.store.BusinessObjectCache;
import app.sync.store.DataObjectRecord;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class DeleteTask implements Callable {

    public final ScbeService service;
    public final ScbeObject object;
    public final ScbeService.ErrorListener listener;

    public DeleteTask(ScbeService service, ScbeObject object, ScbeService.ErrorListener listener) {
        this.service = service;
        this.object = object;
        this.listener = listener;
    }

    @Override
    public Object call() {
        BaseResult result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            final ScbeObject object = this.object;
            final Response.Status2 failed = Response.Status2.Error;
            final ScbeSyncClient.StorageScope scope = ScbeSyncClient.StorageScope.LocalScope;

            if (object == null) {
                result = ResultFactory.failNullPointer("Attempting to delete null object");
            } else {
                // Hard delete path: taken when the object cannot be soft-deleted, or when it has
                // no server id to update remotely.
                if (!object.isSoftDeletable() || object.id == null || object.id.isEmpty()) {
                    // Remove from local cache and remotely
                    if (scope.includesLocal()) { // LocalScope
                        BusinessObjectCache cache = client.localStore;
                        result = new BaseResult();
                        // A localId of 0 marks an object never written to the local store, so
                        // there is no record to remove.
                        if (object.localId == 0) {
                            result = ResultFactory.failIllegalArgumentPlain("Attempting to delete non-registered object");
                        } else {
                            String simpleName = object.getClass().getSimpleName();
                            try {
                                // The record lookup is keyed by localId, simple class name and the
                                // cache's creatorId; the row is deleted first, then the in-memory
                                // cache entry is dropped by clientId.
                                DataObjectRecord record = cache.store.retrieveDataObjectByLocalId(object.localId, simpleName, cache.creatorId);
                                if (record != null) {
                                    cache.store.deleteByLocalId(object.localId);
                                    BusinessObjectCache.removeFromCache(record.clientId);
                                    result.status = Response.Status2.Completed;
                                } else {
                                    result.status = failed;
                                    result.exception = new ResultException("Cached Object not found");
                                    result.message = "Cached Object not found";
                                }
                            } catch (Exception e) {
                                Log.e(BusinessObjectCache.TAG, "delete classType: " + simpleName, e);
                                result.status = failed;
                                result.exception = e;
                                result.message = e.getMessage();
                            }
                        }
                    }
                    // Remote deletion proceeds only when no local step ran or the local delete
                    // completed, so a failed local delete is reported without touching the server.
                    if (result == null || result.status == Response.Status2.Completed) {
                        if (scope.includesRemote()) { // RemoteScope
                            HttpUrlConnectionWrapper connection = client.remoteStore;
                            if (object.id != null && object.id.length() != 0) {
                                String userId = connection.userId;
                                if (userId != null && userId.length() != 0) {
                                    // The target URL is urlBase followed by the class simple name
                                    // and the object id, for example base/Note/42 for a Note with
                                    // id 42.
                                    Uri.Builder builder = Uri.parse(connection.requestConfig.urlBase).buildUpon();
                                    builder.appendPath(object.getClass().getSimpleName());
                                    builder.appendPath(object.id);
                                    result = connection.requestAndParse(object, builder.build().toString(), HttpUrlConnectionWrapper.HttpMethod.DELETE,
                                            null);
                                } else {
                                    result = ResultFactory.failIllegalArgumentPlain("UserId has to be specified when using Automatic or Remote Scope.");
                                }
                            } else {
                                // An object with a localId but no server id reaches here after a
                                // completed local delete, and this failure replaces that result.
                                result = ResultFactory.failIllegalArgumentPlain("Attempting to delete non-registered object");
                            }
                        }
                    }
                } else {
                    // Soft delete: flag the object as deleted and update it
                    result = new BaseResult();
                    Class<?> cls = object.getClass();
                    boolean flagged = false;
                    try {
                        // getField finds only a public field named deleted, declared or inherited;
                        // if it is absent or not boolean, the exception becomes an Error result
                        // and no update is sent.
                        Field field = cls.getField("deleted");
                        field.setBoolean(object, true);
                        flagged = true;
                    } catch (Exception e) {
                        result.status = failed;
                        result.exception = e;
                        result.message = e.getMessage();
                    }
                    if (flagged) {
                        // The flagged object is saved with update under the same scope, and that
                        // result replaces the empty one.
                        result = client.update(object, scope);
                    }
                }
            }
        }
        // The listener is called with every outcome, including null when there is no client;
        // exceptions it throws are logged so the result is still returned.
        if (listener != null) {
            try {
                listener.onError(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "delete::ResponseListener::onResponse", e);
            }
        }

        return result;
    }
}
