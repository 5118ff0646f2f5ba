/*
 * Coordinates a local object cache (BusinessObjectCache) and a REST client (ScbeRestClient) so
 * callers can create, read, update and delete ScbeObject subclasses in either place or both,
 * chosen by StorageScope bit flags. When both are chosen, the local step runs first and a local
 * failure stops the call; then the remote step runs and merges the server's public fields back
 * into the caller's object through copyFieldsFrom, which leaves the bookkeeping fields in
 * localFieldNames alone. Outcomes travel as result objects carrying a Status2, not as thrown
 * exceptions. sync() chains these for one class: it pulls remote changes since the stored sync
 * time, applies them to the cache, stores the new time, pushes locally modified objects through
 * update() and registerList(), and finally replays pending collection joins and leaves as PUT and
 * DELETE requests. Remote branches need remoteStore.userId set, and sync also needs the public
 * userId field.
 */
package scbe.client;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.here.scbedroid.ScbeMultiCreateRequest;
import com.here.scbedroid.ScbeMultiCreateResponseStructure;
import com.here.scbedroid.datamodel.ISynchronizable;
import com.here.scbedroid.datamodel.ScbeObject;
import com.here.scbedroid.datamodel.collection;
import com.here.scbedroid.datamodel.favoritePlace;
import com.here.scbedroid.datamodel.favoritesUser;

import scbe.client.Response.Status2;
import failure.ResultFactory;
import json.GsonHelper;
import app.sync.store.BusinessObjectCache;
import app.sync.store.DataObjectRecord;
import app.sync.store.DataObjectStore;
import app.sync.store.ScbeRestClient;
import app.sync.store.SessionInfo;
import app.text.Helpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one cache and one REST client for its whole life; both references are final, and
 * setEnvironment swaps only the REST client's session config.
 */
public class ScbeSyncClient {

    /**
     * Log tag for the error lines sync writes; failures inside cache calls are logged under
     * BusinessObjectCache.TAG instead.
     */
    public static final String TAG = "b";
    public static String defaultSource;
    public static String defaultTag;
    public static String accessKey;

    /**
     * Bit 0x1 selects the local cache and bit 0x2 the server. AutomaticScope is 0x3, so both tests
     * below pass and every operation runs its local step first, then its remote step.
     */
    public enum StorageScope {
        LocalScope(0x1),
        RemoteScope(0x2),
        AutomaticScope(0x3);

        public int flags;

        private StorageScope(int flags) {
            this.flags = flags;
        }

        /**
         * Masks bit 0x1: for AutomaticScope 0x3 & 0x1 = 0x1 gives true, for RemoteScope 0x2 & 0x1
         * = 0 gives false.
         */
        public boolean includesLocal() {
            return (this.flags & 0x1) == 0x1;
        }

        /**
         * Masks bit 0x2: true for RemoteScope (0x2) and AutomaticScope (0x3), false for LocalScope
         * (0x1).
         */
        public boolean includesRemote() {
            return (this.flags & 0x2) == 0x2;
        }
    }

    /* Filters applied when fetching remote objects */
    public enum AccessFilter {
        /**
         * Passed to remoteStore.fetchAll and to the cache's retrieveAll; sync only ever picks None
         * or Deleted.
         */
        None, Deleted, ChildOfParent, UseAccessKey, IgnoreCreatorId, ExcludeCreatorId, ParticipationByUserId,
        ParticipationByGroupId, ObjByGroupId
    }

    /**
     * Turned into a SessionInfo through ScbeRestClient.buildConfig when setEnvironment changes it.
     */
    public enum Environment {
        ExternalTestingEnvironment,
        QAEnvironment,
        ExternalStagingEnvironment,
        ExternalProductionEnvironment,
        ConnectedCarEnvironment,
        ConfigurableEnvironment
    }

    /**
     * Its userId gates every remote branch in this class, and its requestConfig.urlBase is the
     * root of every URL built here by hand.
     */
    public final ScbeRestClient remoteStore;
    /**
     * Its store field gives direct access to the record table, and its creatorId scopes most of
     * the local queries made here.
     */
    public final BusinessObjectCache localStore;
    /**
     * Only sync checks this id. Remote requests are gated by remoteStore.userId, and local queries
     * are scoped by localStore.creatorId.
     */
    public String userId = "";
    /**
     * Field initialisers run before the constructor body, so remoteStore is built for this
     * default; setEnvironment returns early on an unchanged value, so passing
     * ExternalTestingEnvironment right after construction does not rebuild the config.
     */
    public Environment environment = Environment.ExternalTestingEnvironment;

    /* fields that are never copied between objects */
    public final List<String> localFieldNames;


    /**
     * overwriteExistingDb goes straight to BusinessObjectCache, and the REST client is built for
     * the default environment.
     */
    public ScbeSyncClient(Context applicationContext, boolean overwriteExistingDb) {

        // copyFieldsFrom skips these names, so merging a server object never overwrites the
        // destination's cache row id, its pending-change flag or its pending collection add and
        // remove markers.
        localFieldNames = Arrays.asList("localId", "locallyModified", "localCollectionId", "localCollectionIdAdded", "localCollectionIdRemoved");
        this.localStore = new BusinessObjectCache(applicationContext, overwriteExistingDb);
        this.remoteStore = new ScbeRestClient(environment);
    }



    /**
     * Deletes all stored objects of one class for the current user: locally every row of the class
     * under localStore.creatorId, remotely one DELETE on urlBase/userData/<simple class name>.
     * With AutomaticScope the remote call runs only after a Completed local step, and the remote
     * result is then returned; with LocalScope alone the local result is returned.
     */
    public <T extends ScbeObject> BaseResult delete(Class<T> classType, StorageScope storageScope) {

        final Status2 status2 = Status2.Completed;
        BaseResult result;


        // Only a direct subclass of ScbeObject passes; a class two levels below ScbeObject is
        // rejected here.
        if (classType.getSuperclass() != ScbeObject.class){
            return ResultFactory.failIllegalArgumentGeneric("Attempting to use class that's not extending ScbeObject class");
        }


        if (storageScope.includesLocal()) {
            // Written before the rows are removed, so the next sync reads zero as this class's
            // last sync time and hands zero to fetchAll.
            localStore.updateLastSyncTime(BigInteger.ZERO, classType);
            result = new BaseResult();
            if (classType.getSuperclass() != ScbeObject.class) {
                result = ResultFactory.failIllegalArgumentPlain("Attempting to use class that's not extending ScbeObject class");
            }
            else {
                final String simpleName = classType.getSimpleName();
                try {
                    // Only rows belonging to localStore.creatorId are deleted.
                    localStore.store.deleteUserData(simpleName, localStore.creatorId);
                    // Clears the cache's in-memory entries for the type as well as the table rows.
                    BusinessObjectCache.clearByType(classType);
                    result.status = status2;
                } catch (Exception e) {
                    Helpers.logError("deleteUserData classType: ", simpleName, BusinessObjectCache.TAG, e);
                    result.status = Status2.Error;
                    result.exception = e;
                    result.message = e.getMessage();
                }
            }
            // A failed local delete returns here, so it never leads to a remote delete.
            if (result.status != status2) {
                return result;
            }
        }
        else {
            result = null;
        }

        if (storageScope.includesRemote()) {
            final ScbeRestClient remote = remoteStore;
            if (classType.getSuperclass() != ScbeObject.class) {
                result = ResultFactory.failIllegalArgumentPlain("Attempting to use class that's not extending ScbeObject class");
            }
            else {
                final String remoteUserId = remote.userId;
                // A null or empty remote user id fails without sending anything; the same guard
                // repeats in every remote branch below.
                if (remoteUserId != null && remoteUserId.length() != 0) {
                    Uri.Builder builder = Uri.parse(remote.requestConfig.urlBase).buildUpon();
                    builder.appendPath("userData");
                    builder.appendPath(classType.getSimpleName());
                    // The request has no body; classType is passed on for parsing the reply.
                    result = remote.requestAndParse(null, builder.build().toString(), ScbeRestClient.HttpMethod.DELETE, classType);
                }
                else {
                    result = ResultFactory.failIllegalArgumentPlain("UserId has to be specified when using Automatic or Remote Scope.");
                }
            }
        }

        return result;
    }

    /**
     * Creates many new objects of one class. The first element's class decides the child check,
     * the URL and response parsing for the whole list. Returns the remote result when the scope
     * includes remote, otherwise the local one.
     */
    public <T extends ScbeObject> MultiListResult<T> registerList(List<T> objList, StorageScope storageScope) {
        MultiListResult<T> nullListResult = null;


        final Status2 completed = Status2.Completed;
        final Status2 error = Status2.Error;


        // null and empty input give different failures; only null gets a NullPointerException
        // result, built here.
        if (objList == null || objList.size() == 0) {

            if (objList == null) {
                nullListResult = new MultiListResult<>();
                nullListResult.status = error;
                nullListResult.exception = new NullPointerException("Attempting to register null List object");
                nullListResult.message = "Attempting to register null List object";
                return nullListResult;

            }
            else
                return ResultFactory.failIllegalArgumentTyped("Attempting to register empty list object");
        }


        /* registering a list is not allowed for child data models */
        if (ScbeObject.isAChild(objList.get(0).getClass()) ) {
            final MultiListResult<T> childObjResult = new MultiListResult<>();

            final UnsupportedOperationException unsupportedException = new UnsupportedOperationException("Register List not allowed for child datamodel");
            childObjResult.status = error;
            childObjResult.exception = unsupportedException;
            childObjResult.message = unsupportedException.getMessage();
            return childObjResult;
        }



        MultiListResult<T> localMultiListResult = null;
        MultiListResult<T> remoteMultiListResult = null;


        // Rows are stored flagged as locally modified; the flag is cleared only after the server
        // accepts an object, further below.
        if (storageScope.includesLocal()) {
            for (T obj : objList) {
                obj.locallyModified = true;
            }

            localMultiListResult = localStore.registerMultiple(objList);
            if (localMultiListResult.status != completed) {
                return localMultiListResult;
            }
        }

        if (storageScope.includesRemote()) {

            final ScbeRestClient remote = remoteStore;
            final String remoteUserId = remote.userId;
            if (remoteUserId != null && remoteUserId.length() != 0) {
                boolean alreadyRegistered = false;
                for (T obj : objList) {
                    // An object that holds an id it did not have before registration counts as
                    // already on the server, and the whole list is refused. The loop stops at the
                    // first such object, so only the objects before it get instanceId copied from
                    // clientId.
                    if (!obj.isIdSetBeforeRegister() && obj.id != null) {
                        alreadyRegistered = true;
                        break;
                    }
                    // instanceId carries clientId in the request; it is reset to null on each
                    // returned object while the response is matched.
                    obj.instanceId = obj.clientId;
                }

                if (alreadyRegistered) {
                    remoteMultiListResult = ResultFactory.failIllegalArgumentTyped("Attempting to register already registered object");
                }
                else {
                    Uri.Builder builder = Uri.parse(remote.requestConfig.urlBase).buildUpon();
                    builder.appendPath(objList.get(0).getClass().getSimpleName());
                    final Class<? extends ScbeObject> objClass = objList.get(0).getClass();
                    final String url = builder.build().toString();
                    // objects are sent in batches of at most 30
                    int batchSize = objList.size() <= 30 ? objList.size() : 30;
                    remoteMultiListResult = new MultiListResult<>();
                    int start = 0;
                    while (true) {
                        ScbeMultiCreateRequest request = new ScbeMultiCreateRequest<>();
                        // Trace for 65 objects: requests cover [0,30), [30,60) and [60,65); after
                        // the third, batchSize becomes 0 and end 65 ends the loop. A list of
                        // exactly 30 objects takes one request.
                        int end = batchSize + start;
                        request.data = objList.subList(start, end < objList.size() ? end : objList.size());
                        MultiListResult<T> batchResult = new MultiListResult<>();
                        // The response body is read from remote.connection after this call, so
                        // that field must still hold this request's connection when the body is
                        // read.
                        BaseResult response = remote.sendRequest(request, url, ScbeRestClient.HttpMethod.POST);
                        // parseResponse is skipped when sending already failed, so a failed send
                        // keeps its own error.
                        if (response.status != error)
                            remote.parseResponse(remote.connection, response);
                        batchResult.copyFrom(response);
                        HttpURLConnection connection = remote.connection;
                        // Only a Completed batch has its body read; it is parsed as
                        // ScbeMultiCreateResponseStructure with objClass as the type argument,
                        // data holding created objects and errors holding rejected entries.
                        if (batchResult.status == completed) {
                            InputStream inputStream = null;
                            try {
                                inputStream = connection.getInputStream();
                            } catch (IOException e) {
                                batchResult.status = error;
                                batchResult.exception = e;
                                batchResult.message = e.getMessage();
                            }
                            if (inputStream != null) {
                                try {
                                    ScbeMultiCreateResponseStructure structure = (ScbeMultiCreateResponseStructure) GsonHelper.readParameterized(inputStream,
                                            ScbeMultiCreateResponseStructure.class, objClass);
                                    batchResult.items = structure.data;
                                    batchResult.extraItems = structure.errors;
                                } catch (IOException e) {
                                    batchResult.status = error;
                                    batchResult.exception = e;
                                    batchResult.message = e.getMessage();
                                } catch (Exception e) {
                                    batchResult.status = error;
                                    batchResult.exception = e;
                                    batchResult.message = e.getMessage();
                                } finally {
                                    try {
                                        // Closed in finally whether parsing worked or not; a
                                        // failed close also marks the batch as an error.
                                        inputStream.close();
                                    } catch (IOException e) {
                                        batchResult.status = error;
                                        batchResult.exception = e;
                                        batchResult.message = e.getMessage();
                                    }
                                }
                            }
                        }

                        final Status2 totalStatus = remoteMultiListResult.status;
                        final Status2 batchStatus = batchResult.status;
                        // Since && binds before ||, the batch status and metadata are copied while
                        // the aggregate is still None or whenever a batch is not Completed. A
                        // later Completed batch therefore never hides an earlier error, while a
                        // later failure replaces an earlier one.
                        if (totalStatus != batchStatus && totalStatus == Status2.None || batchStatus != completed) {
                            remoteMultiListResult.status = batchStatus;
                            remoteMultiListResult.exception = batchResult.exception;
                            remoteMultiListResult.message = batchResult.message;
                            remoteMultiListResult.code = batchResult.code;
                            remoteMultiListResult.tag = batchResult.tag;
                            remoteMultiListResult.userId = batchResult.userId;
                            remoteMultiListResult.requestId = batchResult.requestId;
                        }
                        // Items and errors accumulate across batches even from a failed batch, as
                        // long as it produced lists.
                        if (batchResult.items != null) {
                            remoteMultiListResult.items.addAll(batchResult.items);
                        }
                        if (batchResult.extraItems != null) {
                            remoteMultiListResult.extraItems.addAll(batchResult.extraItems);
                        }
                        // Computed from the current end, so it is the count still unsent, capped
                        // at 30; for 65 objects it goes 30, 5, 0.
                        batchSize = objList.size() - end <= 30 ? objList.size() - end : 30;
                        if (end >= objList.size()) {
                            break;
                        }
                        start = end;
                    }
                }
            }
            else {
                remoteMultiListResult = ResultFactory.failIllegalArgumentTyped("UserId has to be specified when using Automatic or Remote Scope.");
            }

            // Each returned object is matched to its input by clientId in a linear scan, so the
            // first input with an equal clientId receives the server fields; clientIds need to be
            // distinct within the list for each object to get its own.
            if (remoteMultiListResult.status == completed) {
                List<T> scbeObjectsWithIds = remoteMultiListResult.items;
                List<T> traceableList = new ArrayList<>();
                if (scbeObjectsWithIds != null) {
                    for (T idObj : scbeObjectsWithIds) {
                        idObj.instanceId = null;
                        T localObj = null;
                        for (T obj : objList) {
                            if (obj.clientId.equals(idObj.clientId)) {
                                localObj = obj;
                                break;
                            }
                        }

                        // A match returns the caller's own object, which keeps its localId, with
                        // server fields merged in; an unmatched server object is returned as it
                        // came.
                        if (localObj != null) {
                            //populate local object with fields provided by response
                            copyFieldsFrom(localObj, idObj);

                            // With a local step the flag set above is cleared and the row
                            // rewritten; the result of that update is not checked.
                            if (storageScope.includesLocal()) {
                                localObj.locallyModified = false;
                                localStore.update(localObj);
                            }

                            traceableList.add(localObj);
                        }
                        else{
                            traceableList.add(idObj);
                        }
                    }
                    remoteMultiListResult.items = traceableList;
                }
            }
            return remoteMultiListResult;
        }

        // Reached only for LocalScope.
        return localMultiListResult;
    }

    /**
     * Registers an object in the selected storage scopes.
     */
    public <T extends ScbeObject> ObjectResult<T> register(T obj, StorageScope storageScope) {

        final Status2 status2 = Status2.Completed;
        ObjectResult<T> localResult = null;

        if(obj == null) {
            return ResultFactory.failNullPointer("Attempting to register null object");
        }
        else {
            localResult = null;
        }



        // The object is stored locally as modified first; a local failure returns before the
        // server is contacted.
        if (storageScope.includesLocal()) {
            obj.locallyModified = true;
            localResult = localStore.registerOne(obj);
            if (localResult.status != status2) {
                return localResult;
            }
        }

        if (storageScope.includesRemote()) {

            // The remote result replaces the local one. On success the caller's object, not the
            // server copy, is merged and becomes the result, so its localId survives; with both
            // scopes the final result is that of the local update after the flag is cleared.
            localResult = remoteStore.register(obj);
            if (localResult.status == status2) {
                copyFieldsFrom(obj, localResult.object);
                if (storageScope.includesLocal()) {
                    obj.locallyModified = false;
                    localResult = localStore.update(obj);
                }
                else {
                    localResult.object = obj;
                }
            }
        }

        return localResult;
    }



    /**
     * Looks up one object by server id. With AutomaticScope the local lookup's result is discarded
     * and the remote fetch decides: on success the server copy is inserted into the cache if no
     * row has its id, or merged into the existing row, and the result of that cache write is
     * returned; on failure the failed remote result is returned.
     */
    public <T extends ScbeObject> ObjectResult<T> retrieveById(Class<T> inputClazz, String scbeObjectId, StorageScope storageScope) {

        if (inputClazz == null || inputClazz.getSuperclass() != ScbeObject.class) {
            return ResultFactory.failIllegalArgumentGeneric("Attempting to use class that's not extending ScbeObject class");
        }

        // null and empty ids give different failure kinds.
        if (scbeObjectId == null || scbeObjectId.length() == 0) {
            return (scbeObjectId == null) ? ResultFactory.failNullPointer("Attempting to query for null Scbe Id") :
                    ResultFactory.failIllegalArgumentGeneric("Attempting to query for empty Scbe Id");
        }


        final Status2 status2 = Status2.Completed;
        ObjectResult<T> localResult = null;



        if (storageScope.includesLocal()) {
            // With LocalScope alone this is the final result.
            localResult = localStore.retrieveById(inputClazz, scbeObjectId);
        }

        if (storageScope.includesRemote()) {

            localResult = remoteStore.getById(inputClazz, scbeObjectId, null);

            if (storageScope.includesLocal()) {
                if (localResult.status == status2) {

                    T remoteObj = localResult.object;

                    ObjectResult<T> localObjResult = localStore.retrieveById(inputClazz, remoteObj.id);


                    T localObj = localObjResult.object;
                    // No cached row means the server object itself is registered and gets a new
                    // localId; otherwise the server's public fields overwrite the cached row
                    // except localFieldNames, and locallyModified is forced false, dropping any
                    // pending-change mark.
                    if (localObj == null) {
                        localResult = localStore.registerOne(remoteObj);
                    }
                    else {
                        copyFieldsFrom(localObj, remoteObj);
                        localObj.locallyModified = false;
                        localResult = localStore.update(localObj);
                    }
                }
            }
        }

        return localResult;
    }


    /**
     * Saves changes to an existing object. The local write flags the object as modified; the
     * remote write needs a non-empty server id. Returns the remote result when a remote write was
     * attempted, the local result when there is no server id and the scope includes local, and a
     * failure when there is no server id and only remote scope was asked.
     */
    public <T extends ScbeObject> ObjectResult<T> update(T obj, StorageScope storageScope) {

        ObjectResult<T> localResult = null;
        ObjectResult<T> remoteResult = null;


        final Status2 completed = Status2.Completed;


        if(obj == null) {
            return ResultFactory.failNullPointer("Attempting to update null object");
        }


        if (storageScope.includesLocal()) {
            obj.locallyModified = true;
            localResult = localStore.update(obj);
        }

        if (storageScope.includesRemote()) {
            if (obj.id != null && obj.id.length() != 0) {

                remoteResult = remoteStore.update(obj);

                T resultObj = remoteResult.object;

                // Server fields are merged into the caller's object, which then replaces the
                // server copy as the result object.
                if (remoteResult.status == completed && resultObj != null) {
                    //populate local object with fields provided by response
                    copyFieldsFrom(obj, resultObj);
                    remoteResult.object = obj;

                    if (storageScope.includesLocal()) {
                        // Only an object with a cache row (localId above zero) is rewritten and
                        // unflagged; with localId 0 the remote result is returned as it stands.
                        if (obj.localId > 0) {
                            obj.locallyModified = false;
                            remoteResult = localStore.update(obj);
                        }
                    }
                }

                return remoteResult;
            }

            if (!storageScope.includesLocal()) {
                return ResultFactory.failIllegalArgumentGeneric("Attempting to update non-registered object");
            }
        }

        return localResult;
    }


    /**
     * Rebuilds the REST client's session config for a new environment and clears its token;
     * setting the current environment again does nothing.
     */
    public void setEnvironment(Environment environment) {
        if (this.environment != environment) {
            this.environment = environment;
            SessionInfo sessionInfo = ScbeRestClient.buildConfig(environment);
            this.remoteStore.setToken(null);
            this.remoteStore.requestConfig = sessionInfo;
            this.remoteStore.setToken(null);

        }
    }


    /**
     * Copies public fields, inherited ones included, from source to destination by name through
     * reflection. A field is copied only when the source class has a public field of that name
     * with exactly the same declared type and the name is not in localFieldNames; null source
     * values are copied too, so a null on the server clears the destination field. Either argument
     * null makes the call do nothing, and each failed lookup or access is printed and skipped.
     */
    public final <T extends ScbeObject> void copyFieldsFrom(T destinationObject, T sourceObject) {

        if (destinationObject == null || sourceObject == null) {
            return;
        }

        final Class<? extends ScbeObject> sourceClass = sourceObject.getClass();
        final Field[] sourceObjectFields = sourceClass.getFields();
        final Field[] destinationObjectFields = destinationObject.getClass().getFields();

        if (sourceObjectFields == null|| destinationObjectFields == null)
            return;

        for (Field destField : destinationObjectFields) {
            final Field sourceField;
            try {
                // Throws NoSuchFieldException when the destination's class has a public field that
                // the source's class lacks, which can happen when the two are different
                // subclasses; that field is then left unchanged.
                sourceField = sourceClass.getField(destField.getName());
                if (!localFieldNames.contains(sourceField.getName()) && sourceField.getType().equals(destField.getType())) {
                    destField.set(destinationObject, sourceField.get(sourceObject));
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Synchronizes all objects of the class for the user: fetches remote changes since the
     * last sync time and applies them locally, then pushes locally modified objects and
     * collection membership changes to the server.
     * Fails for classes that do not implement ISynchronizable.
     */
    public <T extends ScbeObject> ObjectListResult<T> sync(Class<T> inputClazz) {

        ObjectListResult<T> objectListResult = null;

        // The fetch filter starts as None. Every call back into this class uses RemoteScope, so
        // the local branches of update(), registerList() and the collection code below are
        // skipped, and sync makes its own cache writes.
        final AccessFilter accessFilter = AccessFilter.None;
        final StorageScope storageScope = StorageScope.RemoteScope;
        final Status2 statusError = Status2.Error;
        final Status2 status2 = Status2.Completed;


        /* verify if the Class T extends from ScbeObject */
        if (inputClazz == null || !inputClazz.getSuperclass().equals(ScbeObject.class)) {
            objectListResult = new ObjectListResult<>();
            final IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Attempting to use class that's not extending ScbeObject class");
            objectListResult.status = statusError;
            objectListResult.exception = illegalArgumentException;
            objectListResult.message = illegalArgumentException.getMessage();
            return objectListResult;

        }

        // Checked against the class, so a non-synchronizable type fails before any store is
        // touched.
        if (!ISynchronizable.class.isAssignableFrom(inputClazz)) {
            objectListResult = new ObjectListResult<>();
            final UnsupportedOperationException unSupportedException = new UnsupportedOperationException("Datamodel not Synchronizable");
            objectListResult.status = statusError;
            objectListResult.exception = unSupportedException;
            objectListResult.message = unSupportedException.getMessage();
            return objectListResult;
        }


        // The only check of this.userId; it is also the id under which the favoritesUser record is
        // kept below.
        if (userId == null || userId.length() == 0) {
            objectListResult = new ObjectListResult<>();
            final IllegalArgumentException illegalArgumentException = new IllegalArgumentException("UserId not specified before synchronizing");
            objectListResult.status = statusError;
            objectListResult.exception = illegalArgumentException;
            objectListResult.message = illegalArgumentException.getMessage();
            return objectListResult;
        }

        if (inputClazz.getSuperclass() != ScbeObject.class) {
            Log.e(BusinessObjectCache.TAG, "retrieveLastSyncTime: Attempting to use class that's not extending ScbeObject class");
        }
        // A failed read is logged and leaves zero, so the fetch then asks for changes since time
        // 0.
        BigInteger storedSyncTime = BigInteger.ZERO;
        final String syncTimeClassName = inputClazz.getSimpleName();
        try {
            storedSyncTime = localStore.store.retrieveLastSyncTime(syncTimeClassName, localStore.creatorId);
        } catch (Exception ex) {
            Helpers.logError("retrieveLastSyncTime classType: ", syncTimeClassName, BusinessObjectCache.TAG, ex);
        }
        // longValue keeps only the low 64 bits of the stored value.
        long lastSyncTime = storedSyncTime.longValue();
        int count = 0;
        boolean localStoreIsEmpty;

        final String countClassName = inputClazz.getSimpleName();
        try {
            // Counts this class's rows for localStore.creatorId; a failed count is treated as an
            // empty store.
            count = localStore.store.countRecords(false, countClassName, localStore.creatorId, DataObjectStore.Table.ScbeDataObjects);
        } catch (Exception ex) {
            Helpers.logError("count classType: ", countClassName, BusinessObjectCache.TAG, ex);
            count = 0;
        }
        localStoreIsEmpty = count == 0;


        AccessFilter filter = accessFilter;
        // getField throws NoSuchFieldException when the class has no public deleted field, which
        // keeps the None filter; only a class with that field and an empty cache fetches with
        // AccessFilter.Deleted.
        try {
            inputClazz.getField("deleted");
            if (localStoreIsEmpty) {
                filter = AccessFilter.Deleted;
            }
        } catch (Exception ex) {
            filter = accessFilter;
        }

        ListResult<T> remoteListResult;
        if (inputClazz.getSuperclass() != ScbeObject.class) {
            remoteListResult = ResultFactory.failIllegalArgument("Attempting to use class that's not extending ScbeObject class");
        }
        else {
            final String remoteUserId = remoteStore.userId;
            if (remoteUserId != null && remoteUserId.length() != 0) {
                // lastSyncTime limits the fetch to changes after the stored time; this is the only
                // use of the stored time.
                remoteListResult = remoteStore.fetchAll(inputClazz, filter, lastSyncTime);
            }
            else {
                remoteListResult = ResultFactory.failIllegalArgument("UserId has to be specified when using Automatic or Remote Scope.");
            }
        }

        // The overall result starts as a copy of the fetch result; its timestamp is stored as the
        // new sync time further down.
        objectListResult = new ObjectListResult<>(remoteListResult);

        if (remoteListResult.status != status2) {
            objectListResult.message = "Failed to synchronize";
            return objectListResult;
        }

        /*
        Collect new objects to register,
        update objects that already exist locally
         */
        List<T> registerBucket = new ArrayList<T>();
        // An empty cache takes the fetched list as it is, the same list object rather than a copy,
        // and skips the merge per object.
        if (localStoreIsEmpty) {
            registerBucket = remoteListResult.items;
        }
        else {
            // Each fetched object is looked up by server id, then by clientId. Not cached at all,
            // with a server id and not deleted: queued in registerBucket. Found only by clientId:
            // merged and listed in secondItems. Found by id and deleted: merged even if locally
            // modified and listed in thirdItems. Found by id, not deleted and not locally
            // modified: merged and listed in secondItems. Found by id and locally modified: left
            // untouched, so the local edit is pushed later rather than overwritten.
            for (T obj : remoteListResult.items) {
                boolean remoteDeleted;

                boolean isDeletedSet = false;

                // getBoolean fails both when there is no public deleted field and when it is not
                // boolean; either way the object counts as not deleted and isDeletedSet stays
                // false.
                try {
                    final Class<? extends ScbeObject> cls = obj.getClass();
                    final Field field = cls.getField("deleted");
                    remoteDeleted = field.getBoolean(obj);
                    isDeletedSet = true;
                } catch (Exception ex) {
                    remoteDeleted = false;
                }

                T localObj = localStore.retrieveById(inputClazz, obj.id).object;

                if (localObj == null) {
                    // A row not found by server id may still exist under the same clientId; it is
                    // then merged rather than inserted a second time.
                    localObj = (T) localStore.findByClientId(obj.getClass(), obj.clientId).object;

                    // A deleted object that is unknown locally is not inserted.
                    if (localObj == null && obj.id != null && !remoteDeleted) {
                        registerBucket.add(obj);
                    }
                    else if (localObj != null) {
                        copyFieldsFrom(localObj, obj);
                        ObjectResult<T> localResult = localStore.update(localObj);
                        if (localResult.status == status2) {
                            objectListResult.secondItems.add(localObj);
                        }
                        else {
                            Log.e(TAG, Helpers.newBuilder("Sync: interruptedObject local update failed: ").append(localResult.message).toString());
                        }
                    }
                }
                else if (isDeletedSet && remoteDeleted) {
                    copyFieldsFrom(localObj, obj);
                    ObjectResult<T> localResult = localStore.update(localObj);
                    if (localResult.status == status2) {
                        objectListResult.thirdItems.add(localObj);
                    }
                    else {
                        Log.e(TAG, Helpers.newBuilder("Sync: deleted object local update failed: ").append(localResult.message).toString());
                    }
                }
                else if (!localObj.locallyModified) {
                    copyFieldsFrom(localObj, obj);
                    ObjectResult<T> localResult = localStore.update(localObj);
                    if (localResult.status == status2) {
                        objectListResult.secondItems.add(localObj);
                    }
                    else {
                        Log.e(TAG, Helpers.newBuilder("Sync: updated object local update failed: ").append(localResult.message).toString());
                    }
                }
            }
        }


        // Runs on both paths above; on success the new rows become the result's items, and on
        // failure the per-object errors in extraItems are logged as JSON while sync carries on.
        MultiListResult<T> registerAllResult = localStore.registerMultiple(registerBucket);
        if (registerAllResult.status == status2) {
            objectListResult.items.addAll(registerAllResult.items);
        }
        else {
            Log.e(TAG, Helpers.newBuilder("Sync: Failed to multi register locally: ").append(registerAllResult.message).toString());
            try {
                List errorsArray = registerAllResult.extraItems;
                Log.e(TAG, "Sync: Multi Register Errors Object: " + GsonHelper.getGson().toJson(errorsArray));
            } catch (Exception ex) {
                Log.e(TAG, "Sync: Failed to serialize multi register Errors", ex);
            }
        }


        /* sync server collection info to the local data store */
        final String collectionInfoClassName = inputClazz.getSimpleName();
        try {
            // Reads every row of the class with AccessFilter.None; updateLocalCollectionId reports
            // whether it changed a row, and only changed rows are written back in one updateMulti.
            // Any exception here is logged and sync continues.
            List<T> storedObjects = DataObjectRecord.toObjects(localStore.store.retrieveAll(accessFilter, collectionInfoClassName, localStore.creatorId), inputClazz);
            List<T> changedObjects = new ArrayList<>();
            for (T storedObj : storedObjects) {
                if (localStore.updateLocalCollectionId(storedObj)) {
                    changedObjects.add(storedObj);
                }
            }
            localStore.updateMulti(changedObjects);
        } catch (Exception ex) {
            Helpers.logError("syncServerCollectionInfoToDevice classType: ", collectionInfoClassName, BusinessObjectCache.TAG, ex);
        }


        //sync last update time
        BigInteger currentSyncTimeBI = BigInteger.valueOf(objectListResult.timestamp);
        // The sync time is saved only when it is positive and the fetched objects were registered
        // locally. It is saved before local changes are
        // pushed, so a failed push does not roll it back; pending changes are found through the
        // locallyModified flag, not through the time.
        if (currentSyncTimeBI.longValue() > 0 && registerAllResult.status == status2) {
            localStore.updateLastSyncTime(currentSyncTimeBI, inputClazz);
        }

        //special to sync lastupdate time for user
        if (inputClazz.getSimpleName().equals(favoritePlace.class.getSimpleName())) {
            // Only for favoritePlace: a favoritesUser record keyed by userId holds the user's sync
            // time and defaultCollectionsCreated flag, and is created locally on first use.
            ObjectResult<favoritesUser> localFavUserResult = localStore.retrieveById(favoritesUser.class, userId);
            favoritesUser localFavUser = localFavUserResult.object;
            if (localFavUser == null) {
                localFavUser = new favoritesUser();
                localFavUser.id = this.userId;
                localStore.registerOne(localFavUser);
            }

            favoritesUser remoteFavUser;
            boolean localPresent = true;
            // The server is asked only while the local record lacks defaultCollectionsCreated; a
            // true remote flag is copied over, a false one leaves it. localPresent then decides
            // between a remote update and a remote register: false only when that fetch found no
            // record, true without asking when the local flag is already set.
            if (!localFavUser.defaultCollectionsCreated) {
                localPresent = false;
                ObjectResult<favoritesUser> remoteFavUserResult = remoteStore.getById(favoritesUser.class, userId, null);
                remoteFavUser = remoteFavUserResult.object;

                if (remoteFavUser != null) {
                    localPresent = true;
                    if (remoteFavUser.defaultCollectionsCreated)
                        localFavUser.defaultCollectionsCreated = remoteFavUser.defaultCollectionsCreated;
                }
            }
            // Written even when the timestamp is zero, unlike the class sync time above.
            localFavUser.lastSyncTime = currentSyncTimeBI.longValue();
            localStore.update(localFavUser);

            ObjectResult<favoritesUser> remoteUpdateFavUserResult;
            if (localPresent) {
                remoteUpdateFavUserResult = remoteStore.update(localFavUser);
            }
            else {
                remoteUpdateFavUserResult = remoteStore.register(localFavUser);
            }

            // On success the server copy is merged and the record saved again unflagged; a failure
            // here is not reflected in the sync result.
            if (remoteUpdateFavUserResult.status == status2) {
                copyFieldsFrom(localFavUser, remoteUpdateFavUserResult.object);
                localFavUser.locallyModified = false;
                localStore.update(localFavUser);
            }
        }

        //now send data to server
        ListResult<T> localObjectsResult = new ListResult<>();
        // Push phase: the rows of this class and creatorId flagged locallyModified. A failed read
        // replaces the result with one built from that failure and skips the pushes, but the
        // collection phase still runs.
        final String modifiedClassName = inputClazz.getSimpleName();
        try {
            localObjectsResult.items = DataObjectRecord.toObjects(localStore.store.retrieveLocallyModified(modifiedClassName, localStore.creatorId), inputClazz);
            localObjectsResult.status = status2;
        } catch (Exception ex) {
            Helpers.logError("retrieveLocallyModified classType: ", modifiedClassName, BusinessObjectCache.TAG, ex);
            localObjectsResult.status = statusError;
            localObjectsResult.exception = ex;
            localObjectsResult.message = ex.getMessage();
        }
        if (localObjectsResult.status != status2) {
            objectListResult = new ObjectListResult<>(localObjectsResult);
            objectListResult.message = "Failed to retrieve locally modified objects";
        }
        else {

            List<T> newLocalObjectList = new ArrayList<T>();
            for (T obj : localObjectsResult.items) {
                // Objects with a server id are updated remotely one by one; objects without one
                // are queued for a batch register.
                if (obj.id != null) {
                    // With RemoteScope, update() skips its own local write and on success returns
                    // the caller's object merged with server fields; sync then clears the flag and
                    // saves it.
                    ObjectResult<T> objectResult = update(obj, storageScope);
                    if (objectResult.status == status2) {
                        obj = objectResult.object;
                        obj.locallyModified = false;
                        localStore.update(obj);
                    }
                    else {
                        // copyFrom brings the failure's status and message into the overall
                        // result; later successes never reset it.
                        objectListResult.copyFrom(objectResult);
                        final String returnTag = objectResult.tag;
                        final String message = "Sync: Remote object update failed: ";

                        Log.e(TAG, Helpers.newBuilder(message).append(returnTag).toString());
                    }
                }
                else {
                    newLocalObjectList.add(obj);
                }
            }



            if (newLocalObjectList.size() > 0) {
                // Sent in batches of 30; the returned items are the same local objects matched by
                // clientId, now holding server ids and keeping their localIds.
                MultiListResult<T> multiListResult = registerList(newLocalObjectList, storageScope);

                if (multiListResult.status == status2) {
                    List<T> scbeArrayList = multiListResult.items;
                    for (T scbeObj : scbeArrayList) {
                        scbeObj.locallyModified = false;
                        ObjectResult<T> localResult = localStore.update(scbeObj);
                        if (localResult.status != status2) {
                            Log.e(TAG, Helpers.newBuilder("Sync: Local object update failed: ").append(localResult.message).toString());
                        }
                    }

                    // Server rejections of single objects come back in extraItems while the call
                    // itself is Completed; they turn the sync result into an error whose message
                    // is the JSON of those entries.
                    final int errorArrayCount = multiListResult.extraItems.size();
                    if (errorArrayCount > 0) {
                        objectListResult.status = statusError;

                        final List errorsArray = multiListResult.extraItems;
                        objectListResult.message = GsonHelper.getGson().toJson(errorsArray);

                        final String returnTag = objectListResult.message;
                        final String message = "Sync: Multi Register Errors Object: ";

                        Log.e(TAG, Helpers.newBuilder(message).append(returnTag).toString());
                    }
                }
                else {
                    objectListResult.copyFrom(multiListResult);
                    final String returnTag = multiListResult.tag;
                    final String message = "Sync: Remote object multi register failed: ";

                    Log.e(TAG, Helpers.newBuilder(message).append(returnTag).toString());
                }
            }
        }




        /*
         *  Push collection membership changes of local objects
         */

        List<T> localObjectsWithCollectionId = new ArrayList<>();
        if (inputClazz.getSuperclass() == ScbeObject.class) {
            final String collectionChangesClassName = inputClazz.getSimpleName();
            try {
                localObjectsWithCollectionId = DataObjectRecord.toObjects(localStore.store.retrieveLocalWithCollectionChanges(collectionChangesClassName), inputClazz);
            } catch (Exception ex) {
                Helpers.logError("retrieveLocalFavsWithCollectionChanges classType: ", collectionChangesClassName, BusinessObjectCache.TAG, ex);
            }
        }

        // Collection phase: getCollections(obj, true) yields the collections to join and false
        // those to leave. If reading the pending rows failed, the list stays empty and no request
        // is made.
        for (T obj : localObjectsWithCollectionId) {

            List collectionArrayList = localStore.getCollections(obj, true); //true for additions
            List removedCollectionArrayList = localStore.getCollections(obj, false); //false for removals

            /* processing Adds */
            for (Object collectionObject : collectionArrayList) {

                collection targetCollection = (collection) collectionObject;
                ObjectResult<T> objectResult;
                if (targetCollection != null && obj != null) {

                    // Objects whose type cannot be a collection member get an error result, which
                    // the check after the block ignores.
                    if (!obj.isCollectionMember()) {
                        final UnsupportedOperationException unsupportedException =  new UnsupportedOperationException("Object can not be added to Collection");
                        objectResult = new ObjectResult<>();
                        objectResult.status = statusError;
                        objectResult.exception = unsupportedException;
                        objectResult.message = unsupportedException.getMessage();
                    }
                    else {
                        // The labeled block lets a failed local step leave through break addition
                        // and skip the remote request. The local step needs the local bit, which
                        // RemoteScope lacks, so here objectResult starts as null.
                        addition:
                        {
                            if (storageScope.includesLocal()) {
                                objectResult = new ObjectResult<>();
                                final String memberClassName = obj.getClass().getSimpleName();
                                try {
                                    if (localStore.store.retrieveDataObjectByLocalId(targetCollection.localId, collection.class.getSimpleName(), localStore.creatorId) == null) {
                                        objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add to Collection that has not been registered");
                                    }
                                    else {
                                        DataObjectRecord memberRecord = localStore.store.retrieveDataObjectByLocalId(obj.localId, memberClassName, localStore.creatorId);
                                        if (memberRecord == null) {
                                            objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add an object to Collection, but object has not been registered");
                                        }
                                        else {
                                            // Memberships are stored as formatId strings
                                            // concatenated into one field, tested with contains
                                            // and removed with replace; localCollectionIdAdded and
                                            // localCollectionIdRemoved hold pending adds and
                                            // removes in the same form, and adding a collection
                                            // also drops it from the pending removes.
                                            String localCollectionId = obj.localCollectionId;
                                            if (localCollectionId != null
                                                    && localCollectionId.contains(BusinessObjectCache.formatId(targetCollection.localId))) {
                                                objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add an object to Collection that already contains this object");
                                            }
                                            else {
                                                String recordCollectionId = memberRecord.localCollectionId;
                                                if (recordCollectionId == null) {
                                                    memberRecord.localCollectionId = BusinessObjectCache.formatId(targetCollection.localId);
                                                }
                                                else if (!recordCollectionId.contains(BusinessObjectCache.formatId(targetCollection.localId))) {
                                                    memberRecord.localCollectionId = memberRecord.localCollectionId + BusinessObjectCache.formatId(targetCollection.localId);
                                                }
                                                obj.localCollectionId = memberRecord.localCollectionId;
                                                List<String> collectionIds = obj.collectionId;
                                                // The add is recorded as pending only while the
                                                // server id list lacks this collection.
                                                if (collectionIds == null || !collectionIds.contains(targetCollection.id)) {
                                                    String recordAdded = memberRecord.localCollectionIdAdded;
                                                    if (recordAdded == null) {
                                                        obj.localCollectionIdAdded = memberRecord.localCollectionIdAdded = BusinessObjectCache.formatId(targetCollection.localId);
                                                    }
                                                    else if (!recordAdded.contains(BusinessObjectCache.formatId(targetCollection.localId))) {
                                                        obj.localCollectionIdAdded = memberRecord.localCollectionIdAdded = memberRecord.localCollectionIdAdded
                                                                + BusinessObjectCache.formatId(targetCollection.localId);
                                                    }
                                                }
                                                String recordRemoved = memberRecord.localCollectionIdRemoved;
                                                if (recordRemoved != null && recordRemoved.contains(BusinessObjectCache.formatId(targetCollection.localId))) {
                                                    obj.localCollectionIdRemoved = memberRecord.localCollectionIdRemoved = memberRecord.localCollectionIdRemoved.replace(BusinessObjectCache.formatId(targetCollection.localId),
                                                            "");
                                                }
                                                localStore.store.updateObject(memberRecord);
                                                objectResult.status = status2;
                                                objectResult.object = obj;
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    Helpers.logError("addToCollection member classType: ", memberClassName, BusinessObjectCache.TAG, ex);
                                    objectResult.status = statusError;
                                    objectResult.exception = ex;
                                    objectResult.message = ex.getMessage();
                                }
                                if (objectResult.status != status2) {
                                    break addition;
                                }
                            }
                            else {
                                objectResult = null;
                            }
                            if (storageScope.includesRemote()) {

                                // A member without a server id skips the request; under
                                // RemoteScope that reaches the failure in the last else.
                                if (obj.id != null && obj.id.length() != 0) {
                                    final ScbeRestClient remote = remoteStore;
                                    final String collectionRemoteId = targetCollection.id;
                                    if (collectionRemoteId != null && collectionRemoteId.length() != 0) {
                                        final String memberRemoteId = obj.id;
                                        if (memberRemoteId != null && memberRemoteId.length() != 0) {
                                            final String remoteUserId = remote.userId;
                                            if (remoteUserId != null && remoteUserId.length() != 0) {
                                                List<String> collectionIds = obj.collectionId;
                                                String existingCollectionId;
                                                // A collection already listed in obj.collectionId is
                                                // refused as a duplicate without a request.
                                                if (collectionIds != null && (existingCollectionId = targetCollection.id) != null
                                                        && collectionIds.contains(existingCollectionId)) {
                                                    objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add an object to Collection that already contains this object");
                                                }
                                                else {
                                                    // PUT to urlBase/<collection class>/<collection
                                                    // id>/<member class>/<member id>, with obj passed as
                                                    // the body argument.
                                                    Uri.Builder builder = Uri.parse(remote.requestConfig.urlBase).buildUpon();
                                                    builder.appendPath(targetCollection.getClass().getSimpleName());
                                                    builder.appendPath(targetCollection.id);
                                                    builder.appendPath(obj.getClass().getSimpleName());
                                                    builder.appendPath(obj.id);
                                                    objectResult = remote.requestAndParse(obj, builder.build().toString(),
                                                            ScbeRestClient.HttpMethod.PUT, null);
                                                }
                                            }
                                            else {
                                                objectResult = ResultFactory.failIllegalArgumentGeneric("UserId has to be specified when using Automatic or Remote Scope.");
                                            }
                                        }
                                        else {
                                            objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add an object to Collection, but object has not been registered");
                                        }
                                    }
                                    else {
                                        objectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to add to Collection that has not been registered");
                                    }
                                    T remoteObj = objectResult.object;
                                    // A success that returns an object merges it into obj; the
                                    // cache row is also updated only with a local scope and a
                                    // localId above zero.
                                    if (objectResult.status == status2 && remoteObj != null) {

                                        //set in local copy and add to local store
                                        if (storageScope.includesLocal() && obj.localId > 0) {
                                            copyFieldsFrom(obj, remoteObj);
                                            localStore.updateLocalCollectionAddedId(obj, BusinessObjectCache.formatId(targetCollection.localId));
                                            objectResult = localStore.update(obj);
                                        }
                                        else {
                                            copyFieldsFrom(obj, remoteObj);
                                            objectResult.object = obj;
                                        }
                                    }
                                }
                                else if (storageScope.includesLocal() && obj.localId > 0) {
                                    objectResult.status = status2;
                                    objectResult.object = obj;
                                }
                                else {
                                    objectResult = ResultFactory.failIllegalArgumentGeneric("Trying to add an object to collection that was not registered");
                                }
                            }
                        }
                    }
                }
                else {
                    objectResult = ResultFactory.failNullPointer("Attempting to use null object(s)");
                }

                // Each successful add is reported through updateLocalCollectionAddedId with the
                // collection's formatted local id; failed adds are dropped and do not change the
                // sync result.
                if (objectResult.status == status2) {
                    localStore.updateLocalCollectionAddedId(objectResult.object, BusinessObjectCache.formatId(targetCollection.localId));
                }
            }


            /* processing Removals */
            for (Object removedCollectionObject : removedCollectionArrayList) {

                collection removedCollection = (collection) removedCollectionObject;
                ObjectResult<T> removedObjectResult;
                if (removedCollection != null && obj != null) {

                    // Mirrors the add path with the same gating and labeled block, but the local
                    // step needs the member already in the collection and the remote step needs
                    // obj.collectionId to list it.
                    if (!obj.isCollectionMember()) {
                        final UnsupportedOperationException unsupportedException =  new UnsupportedOperationException("Object can not be added to Collection");
                        removedObjectResult = new ObjectResult<>();
                        removedObjectResult.status = statusError;
                        removedObjectResult.exception = unsupportedException;
                        removedObjectResult.message = unsupportedException.getMessage();
                    }
                    else {
                        removal:
                        {
                            if (storageScope.includesLocal()) {
                                removedObjectResult = new ObjectResult<>();
                                final String memberClassName = obj.getClass().getSimpleName();
                                try {
                                    if (localStore.store.retrieveDataObjectByLocalId(removedCollection.localId, collection.class.getSimpleName(), localStore.creatorId) == null) {
                                        removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove from Collection that has not been registered");
                                    }
                                    else {
                                        DataObjectRecord memberRecord = localStore.store.retrieveDataObjectByLocalId(obj.localId, memberClassName, localStore.creatorId);
                                        if (memberRecord == null) {
                                            removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove an object from Collection, but object has not been registered");
                                        }
                                        else {
                                            // Removal strips the token from localCollectionId and
                                            // from the pending adds, and records a pending remove
                                            // only when the server list still contains the
                                            // collection.
                                            String localCollectionId = obj.localCollectionId;
                                            if (localCollectionId != null
                                                    && localCollectionId.contains(BusinessObjectCache.formatId(removedCollection.localId))) {
                                                String recordCollectionId = memberRecord.localCollectionId;
                                                if (recordCollectionId != null && recordCollectionId.contains(BusinessObjectCache.formatId(removedCollection.localId))) {
                                                    obj.localCollectionId = memberRecord.localCollectionId = memberRecord.localCollectionId.replace(BusinessObjectCache.formatId(removedCollection.localId),
                                                            "");
                                                }
                                                String recordAdded = memberRecord.localCollectionIdAdded;
                                                if (recordAdded != null && recordAdded.contains(BusinessObjectCache.formatId(removedCollection.localId))) {
                                                    obj.localCollectionIdAdded = memberRecord.localCollectionIdAdded = memberRecord.localCollectionIdAdded.replace(BusinessObjectCache.formatId(removedCollection.localId),
                                                            "");
                                                }
                                                List<String> collectionIds = obj.collectionId;
                                                if (collectionIds != null && collectionIds.contains(removedCollection.id)) {
                                                    String recordRemoved = memberRecord.localCollectionIdRemoved;
                                                    if (recordRemoved == null) {
                                                        obj.localCollectionIdRemoved = memberRecord.localCollectionIdRemoved = BusinessObjectCache.formatId(removedCollection.localId);
                                                    }
                                                    else if (!recordRemoved.contains(BusinessObjectCache.formatId(removedCollection.localId))) {
                                                        obj.localCollectionIdRemoved = memberRecord.localCollectionIdRemoved = memberRecord.localCollectionIdRemoved
                                                                + BusinessObjectCache.formatId(removedCollection.localId);
                                                    }
                                                }
                                                localStore.store.updateObject(memberRecord);
                                                removedObjectResult.status = status2;
                                                removedObjectResult.object = obj;
                                            }
                                            else {
                                                removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove an object from Collection that does not contain this object");
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    Helpers.logError("removeFromCollection member classType: ", memberClassName, BusinessObjectCache.TAG, ex);
                                    removedObjectResult.status = statusError;
                                    removedObjectResult.exception = ex;
                                    removedObjectResult.message = ex.getMessage();
                                }
                                if (removedObjectResult.status != status2) {
                                    break removal;
                                }
                            }
                            else {
                                removedObjectResult = null;
                            }

                            if (storageScope.includesRemote()) {

                                if (obj.id != null && obj.id.length() != 0) {
                                    final ScbeRestClient remote = remoteStore;
                                    final String collectionRemoteId = removedCollection.id;
                                    if (collectionRemoteId != null && collectionRemoteId.length() != 0) {
                                        final String memberRemoteId = obj.id;
                                        if (memberRemoteId != null && memberRemoteId.length() != 0) {
                                            final String remoteUserId = remote.userId;
                                            if (remoteUserId != null && remoteUserId.length() != 0) {
                                                List<String> collectionIds = obj.collectionId;
                                                // Without the collection in obj.collectionId no
                                                // request is sent and the removal fails as not a
                                                // member.
                                                if (collectionIds != null && collectionIds.contains(removedCollection.id)) {
                                                    // DELETE on the same path shape as the add's PUT.
                                                    Uri.Builder builder = Uri.parse(remote.requestConfig.urlBase).buildUpon();
                                                    builder.appendPath(removedCollection.getClass().getSimpleName());
                                                    builder.appendPath(removedCollection.id);
                                                    builder.appendPath(obj.getClass().getSimpleName());
                                                    builder.appendPath(obj.id);
                                                    removedObjectResult = remote.requestAndParse(obj, builder.build().toString(),
                                                            ScbeRestClient.HttpMethod.DELETE, null);
                                                }
                                                else {
                                                    removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove an object from Collection that does not contain this object");
                                                }
                                            }
                                            else {
                                                removedObjectResult = ResultFactory.failIllegalArgumentGeneric("UserId has to be specified when using Automatic or Remote Scope.");
                                            }
                                        }
                                        else {
                                            removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove an object from Collection, but object has not been registered");
                                        }
                                    }
                                    else {
                                        removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Attempting to remove from Collection that has not been registered");
                                    }
                                    T remoteObj = removedObjectResult.object;
                                    if (removedObjectResult.status == status2 && remoteObj != null) {

                                        /*set in local copy and remove from local store */
                                        if (storageScope.includesLocal() && obj.localId > 0) {
                                            copyFieldsFrom(obj, remoteObj);
                                            localStore.updateLocalCollectionRemovedId(obj, BusinessObjectCache.formatId(removedCollection.localId));
                                            removedObjectResult = localStore.update(obj);
                                        }
                                        else {
                                            copyFieldsFrom(obj, remoteObj);
                                            removedObjectResult.object = obj;
                                        }
                                    }
                                }
                                else if (storageScope.includesLocal() && obj.localId > 0) {
                                    removedObjectResult.status = status2;
                                    removedObjectResult.object = obj;
                                }
                                else {
                                    removedObjectResult = ResultFactory.failIllegalArgumentGeneric("Trying to add an object to collection that was not registered");
                                }
                            }
                        }
                    }
                }
                else {
                    removedObjectResult = ResultFactory.failNullPointer("Attempting to use null object(s)");
                }

                // Each successful removal is reported through updateLocalCollectionRemovedId;
                // failed removals are dropped.
                if (removedObjectResult.status == status2) {
                    localStore.updateLocalCollectionRemovedId(removedObjectResult.object, BusinessObjectCache.formatId(removedCollection.localId));

                }
            }

        }

        // Holds the fetched items in items, secondItems and thirdItems, plus any status copied in
        // by push failures; Completed does not mean every collection change reached the server.
        return objectListResult;

    }



}
