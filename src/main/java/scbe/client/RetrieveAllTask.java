/*
 * Lists the stored objects of one ScbeObject subclass from the sync client's local store,
 * converting records to objects and optionally keeping only children with a complete parent
 * reference. The remote branch replaces that list with a server fetch, then reconciles each
 * fetched item against the cache by server id, then by clientId, registering or updating it so the
 * returned items are cached instances. The listener receives the result, null when there is no
 * client, and call returns it.
 */
package scbe.client;

import android.util.Log;

import com.here.scbedroid.ScbeService;
import com.here.scbedroid.datamodel.IScbeChildObject;
import com.here.scbedroid.datamodel.ISynchronizable;
import com.here.scbedroid.datamodel.Parent;
import com.here.scbedroid.datamodel.ScbeObject;

import failure.ResultFactory;
import app.sync.store.BusinessObjectCache;
import app.sync.store.DataObjectRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the stored objects of a class that match a filter. The scope is local; with a scope that
 * includes the remote store, synchronizable classes (or any class under the ChildOfParent filter)
 * would also be fetched remotely and merged into the local cache.
 */
public class RetrieveAllTask implements Callable {

    public final ScbeService service;
    public final Class objectClass;
    public final ScbeSyncClient.AccessFilter filterOptions;
    public final ScbeService.ListResponseListener listener;

    public RetrieveAllTask(ScbeService service, Class<?> objectClass, ScbeSyncClient.AccessFilter filterOptions, ScbeService.ListResponseListener listener) {
        this.service = service;
        this.objectClass = objectClass;
        this.filterOptions = filterOptions;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ListResult<ScbeObject> result = null;
        final ScbeSyncClient client = service.client;
        if (client != null) {
            final Class objectClass = this.objectClass;
            final ScbeSyncClient.AccessFilter filterOptions = this.filterOptions;
            final ScbeSyncClient.StorageScope source = ScbeSyncClient.StorageScope.LocalScope;
            // Only direct subclasses pass: a class extending a subclass of ScbeObject has a
            // different superclass and is rejected, as is a null class.
            if (objectClass == null || objectClass.getSuperclass() != ScbeObject.class) {
                result = ResultFactory.failIllegalArgument("Attempting to use class that's not extending ScbeObject class");
            } else {
                if (source.includesLocal()) { // LocalScope
                    BusinessObjectCache cache = client.localStore;
                    result = new ListResult<>();
                    if (objectClass.getSuperclass() != ScbeObject.class) {
                        result = ResultFactory.failIllegalArgument("Attempting to use class that's not extending ScbeObject class");
                    } else {
                        String simpleName = objectClass.getSimpleName();
                        try {
                            // Records are read by filter, simple class name and the cache's
                            // creatorId, then converted to instances of objectClass.
                            result.items = DataObjectRecord.toObjects(cache.store.retrieveAll(filterOptions, simpleName, cache.creatorId), objectClass);
                            // Under ChildOfParent, a child class keeps only items whose parent has
                            // both an id and a type; an item with a parent id but a null type is
                            // dropped.
                            if (filterOptions == ScbeSyncClient.AccessFilter.ChildOfParent && ScbeObject.isAChild(objectClass)) {
                                List<ScbeObject> children = new ArrayList<>();
                                for (ScbeObject item : result.items) {
                                    Parent parent = ((IScbeChildObject) item).getParent();
                                    if (parent != null && parent.id != null && parent.type != null) {
                                        children.add(item);
                                    }
                                }
                                result.items = children;
                            }
                            result.status = Response.Status2.Completed;
                        } catch (Exception e) {
                            Log.e(BusinessObjectCache.TAG, "retrieveAll classType: " + simpleName, e);
                            result.status = Response.Status2.Error;
                            result.exception = e;
                            result.message = e.getMessage();
                        }
                    }
                }
                if (source.includesRemote()) { // RemoteScope
                    // Remote listing is allowed for synchronizable classes, or for any class when
                    // the filter is ChildOfParent; otherwise an Unsupported failure replaces the
                    // local result.
                    boolean isSynchronizable = ISynchronizable.class.isAssignableFrom(objectClass);
                    if (isSynchronizable || filterOptions == ScbeSyncClient.AccessFilter.ChildOfParent) {
                        // The server result replaces the local one, so any local items are
                        // discarded from here on.
                        result = client.remoteStore.getAll(objectClass, filterOptions);
                        // update locally (cache) each item in result
                        if (source.includesLocal() && result.status == Response.Status2.Completed) {
                            ObjectResult existing;
                            List<ScbeObject> items = new ArrayList<>();
                            for (ScbeObject item : result.items) {
                                // Lookup order is server id first, then clientId when no cached
                                // object has that server id.
                                existing = client.localStore.retrieveById(item.getClass(), item.id);
                                if (existing.object == null) {
                                    existing = client.localStore.findByClientId(item.getClass(), item.clientId);
                                    if (existing.object == null) {
                                        // Unknown items are registered; only a completed
                                        // registration adds the new cached instance.
                                        ObjectResult<? extends ScbeObject> added = client.localStore.registerOne(item);
                                        if (added.status == Response.Status2.Completed) items.add(added.object);
                                    } else {
                                        // A clientId match is overwritten with the server fields
                                        // and updated, and is kept even if the update fails.
                                        client.copyFieldsFrom(existing.object, item);
                                        client.localStore.update(existing.object);
                                        items.add(existing.object);
                                    }
                                } else {
                                    client.copyFieldsFrom(existing.object, item);
                                    // locallyModified is cleared after copying the server fields;
                                    // unlike the clientId branch, this object is kept only if the
                                    // update completes.
                                    existing.object.locallyModified = false;
                                    ObjectResult<? extends ScbeObject> updated = client.localStore.update(existing.object);
                                    if (updated.status == Response.Status2.Completed) items.add(existing.object);
                                }
                            }
                            result.items = items;
                        }
                    } else {
                        result = ResultFactory.failUnsupported("Datamodel not Synchronizable & cannot be used with RetrieveAll");
                    }
                }
            }
        }
        if (listener != null) {
            try {
                listener.onListResponse(result);
            } catch (Exception e) {
                Log.e(ScbeService.tag, "retrieveAll::ResponseListListener::onResponse", e);
            }
        }

        return result;
    }
}
