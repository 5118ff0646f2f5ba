/*
 * Keeps sync data objects in two places: a process-wide map from client id to weak references of
 * live objects, and a persistent record store owned by each instance. Registration and update
 * methods turn objects into DataObjectRecords, write them to the store and keep the in-memory map
 * in step, dropping map entries again when a write throws. Lookups by client id, cloud id or local
 * id read records from the store, and every one of them passes the instance's creatorId.
 * Collection membership is held as strings of quoted local ids joined by spaces, which the
 * collection helpers build, parse and trim.
 */
package app.sync.store;

import android.content.Context;
import android.util.Log;

import scbe.client.BaseResult;
import scbe.client.ScbeSyncClient.AccessFilter;
import scbe.client.MultiListResult;
import scbe.client.ObjectResult;
import scbe.client.Response;
import failure.ResultException;
import failure.ResultFactory;
import app.text.Helpers;
import com.here.scbedroid.datamodel.ScbeObject;
import com.here.scbedroid.datamodel.collection;
import app.sync.store.DatabaseHelper.DatabaseHelperException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessObjectCache {
    public static final String TAG = "b";

    /**
     * Stamped onto each object at registration and passed to every store lookup, so records are
     * only found under the value this field holds at call time; it starts as null until a caller
     * assigns it.
     */
    public String creatorId;
    /**
     * Record store built from the context and anonymity flag; every persistent read and write in
     * this class goes through it.
     */
    public final DataObjectStore store;

    /**
     * Static, so one map is shared by all instances regardless of creatorId; weak values let
     * objects be collected, and every method here locks on the map before touching it.
     */
    public static Map<String,WeakReference< ScbeObject >> cache = new HashMap<>();

    //-----------------------------------------------------------------------------------------
    public BusinessObjectCache(Context context, boolean isAnonymous) {
        store = new DataObjectStore(context, isAnonymous);
    }

    //-----------------------------------------------------------------------------------------
    public static void cleanupGarbageReferences() {
        // Exceptions are logged and swallowed, so a failed sweep never reaches the caller.
        try {
            synchronized (cache) {
                Iterator<WeakReference<ScbeObject>> iterator = cache.values().iterator();
                while (iterator.hasNext()) {
                    WeakReference<ScbeObject> weakReference = iterator.next();
                    // Drops entries whose referent has already been collected, keeping the map
                    // from growing with dead keys.
                    if (weakReference == null ||weakReference.get() == null)
                        iterator.remove();
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "cleanupBusinessObjectCacheFromGarbage ", e);
        }
    }

    //-----------------------------------------------------------------------------------------
    public static <T extends ScbeObject> void clearByType(Class<T> classType) {
        try {
            synchronized (cache) {
                Iterator<WeakReference<ScbeObject>> iterator = cache.values().iterator();
                while (iterator.hasNext()) {
                    WeakReference<ScbeObject> weakReference = iterator.next();
                    // Cleared references are removed on the way too, so this also performs the
                    // garbage sweep.
                    if (weakReference != null && weakReference.get() != null) {
                        ScbeObject scbeo = weakReference.get();
                        // Matches the exact runtime class only; instances of subclasses of
                        // classType stay in the map.
                        if (scbeo != null && classType.equals(scbeo.getClass()))
                            iterator.remove();
                    }
                    else
                        iterator.remove();
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "clearBusinessObjectInCacheByType " + classType.getSimpleName(), e);
        }
    }

    //-----------------------------------------------------------------------------------------
    public static String formatId(int id) {
        // Produces the token format used in the collection id strings, e.g. 7 becomes "7" in
        // quotes followed by one space; the quotes keep a contains() check for 5 from matching 15.
        return String.format(Locale.US, "\"%d\" ", id);
    }

    //-----------------------------------------------------------------------------------------
    public static <T extends ScbeObject> T getFromCache(String clientId) {
        try {
            synchronized (cache) {
                // The referent is read twice; a stale entry found here is removed so later lookups
                // skip it.
                WeakReference<ScbeObject> result = cache.get(clientId);
                if (result != null && result.get() != null)
                    return (T) result.get();
                else {
                    cache.remove(clientId);
                    return null;
                }
            }
        }
        catch (Exception e) {
            // Errors are logged and reported as null, the same value as a plain miss.
            Helpers.logError("getBusinessObjectFromCache ", clientId, TAG, e);
            return null;
        }
    }

    //-----------------------------------------------------------------------------------------
    public static <T extends ScbeObject> void putInCache(String clientId, T obj) {
        try {
            // Every put first sweeps the whole map, so each insertion costs time proportional to
            // the map size.
            BusinessObjectCache.cleanupGarbageReferences();
            synchronized (cache) {
                // Replaces any earlier entry for the same client id.
                cache.put(clientId, new WeakReference<ScbeObject>(obj));
            }
        }
        catch (Exception e) {
            Helpers.logError("putBusinessObjectInCache ", clientId, TAG, e);
        }
    }

    //-----------------------------------------------------------------------------------------
    public static void removeFromCache(String clientId) {
        try {
            synchronized (cache) {
                cache.remove(clientId);
            }
        }
        catch (Exception e) {
            Helpers.logError("removeBusinessObjectFromCache ", clientId, TAG, e);
        }
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> findByClientId(Class<T> classType, String clientId) {
        // Reads from the store only, not from the in-memory map, so the returned object is freshly
        // built by toObject rather than the live instance.
        ObjectResult<T> result = new ObjectResult<>();
        String className = classType.getSimpleName();
        try {
            DataObjectRecord record = store.retrieveDataObjectByClientId(clientId, className, creatorId);
            if (record != null) {
                result.object = record.toObject(classType);
                result.status = Response.Status2.Completed;
            }
            else {
                result.object = null;
                // A missing record is reported as Error with a ResultException, not as Completed
                // with a null object.
                result.status = Response.Status2.Error;
                result.exception = new ResultException("Cached Object not found");
                result.message = "Cached Object not found";
            }
        }
        catch (Exception e) {
            Log.e(TAG, "localScbeObject by clientId: " + clientId + "classType: " + className,  e);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> MultiListResult<T> registerMultiple(List<T> objList) {
        // Validation runs before any work: if any object already has a positive localId, the whole
        // list is rejected and nothing is cached or inserted.
        MultiListResult<T> result = new MultiListResult<>() ;
        for (T obj : objList)
            if (obj.localId > 0)
                return ResultFactory.failIllegalArgumentTyped( "Attempting to register already registered object");

        try {
            List<DataObjectRecord> recordList = new ArrayList<>();

            for (T obj : objList) {
                // Each object gets the instance's creatorId before its record is filled, so the
                // record carries it too.
                obj.creatorId = creatorId;
                DataObjectRecord r = new DataObjectRecord();
                r.fillFrom(obj);
                // Cached before the insert so the loop after insertList can find each object again
                // by its record's client id.
                putInCache(r.clientId, obj);
                recordList.add(r);
            }
            // One batch insert for the whole list; if it throws, the catch below removes every
            // object of the list from the map.
            store.insertList(recordList);
            result.status = Response.Status2.Completed;
            for (DataObjectRecord r : recordList) {
                // The object is still strongly held by objList, so its weak reference cannot have
                // been cleared here.
                T obj = getFromCache(r.clientId);
                // Copies the localId from the record after the insert, marking the object as
                // registered for later updates.
                obj.localId = r.localId;
                result.items.add(obj);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "registerMC", e);
            // Undoes the cache puts from above by each object's clientId, so a failed batch leaves
            // no entries behind.
            for (T obj : objList)
                removeFromCache(obj.clientId);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> registerOne(T obj) {
        ObjectResult<T> result = new ObjectResult<>();
        try {
            // A positive localId means the object was registered before; the checks return without
            // touching cache or store.
            if (obj.localId > 0)
                return ResultFactory.failIllegalArgumentGeneric("Attempting to register already registered object");

            // Types that require an id before registration are rejected when it is null or empty.
            if (obj.isIdSetBeforeRegister() && (obj.id == null || obj.id.isEmpty()))
                return ResultFactory.failIllegalArgumentGeneric( "Attempting to register an object for which id property must be set");

            obj.creatorId = creatorId;
            DataObjectRecord r = new DataObjectRecord();
            r.fillFrom(obj);
            putInCache(r.clientId, obj);
            // insert the record within a store session, always closing it afterwards
            store.lockWrite();
            DbSession session = null;
            try {
                session = store.getDatabase(true);
                // Any exception here passes through the finally, which closes the session and
                // releases the lock, and then reaches the outer catch that drops the cache entry.
                store.insertObject(r, session);
            }
            catch (DatabaseHelperException se) {
                Log.e(DataObjectStore.TAG, "insertOne", se);
                // Logged under the store's tag, then rethrown so the outer handler still marks the
                // result as Error.
                throw se;
            }
            finally {
                store.closeConnection(session);
                store.unlockWrite();
            }
            result.status = Response.Status2.Completed;
            // Set only after a successful insert; on failure the object keeps localId 0 and can be
            // registered again.
            obj.localId = r.localId;
            result.object = obj;
        }
        catch (Exception e) {
            Log.e(TAG, "register", e);
            // Removes the entry added by putInCache, so a failed registration leaves the map as it
            // was.
            removeFromCache(obj.clientId);
            result.exception = e;
            result.status = Response.Status2.Error;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> retrieveById(Class<T> classType, String objId) {
        ObjectResult<T> result = new ObjectResult<>();
        // Lookups here never apply an access filter.
        AccessFilter access = AccessFilter.None;
        // Requires ScbeObject to be the direct superclass; a deeper subclass is rejected even
        // though it extends ScbeObject.
        if (classType == null || classType.getSuperclass() != ScbeObject.class)
            return ResultFactory.failIllegalArgumentGeneric("Attempting to use class that's not extending ScbeObject class");
        else
            if (objId == null || objId.length() == 0)
                if (objId == null)
                    return ResultFactory.failNullPointer("Attempting to query for null Scbe Id");
                else
                    return ResultFactory.failIllegalArgumentGeneric("Attempting to query for empty Scbe Id" );
            else {
                String className = classType.getSimpleName();
                try {
                    // Looks up by cloud id rather than local or client id, still scoped by class
                    // name and creatorId.
                    DataObjectRecord record = store.retrieveDataObjectByScbeId(access, objId, className, creatorId );
                    if (record != null) {
                        result.object = record.toObject(classType);
                        result.status = Response.Status2.Completed;
                    }
                    else {
                        result.object = null;
                        result.status = Response.Status2.Error;
                        result.exception = new ResultException("Cached Object not found");
                        result.message = "Cached Object not found";
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, "retrieveById classType: " + className + " id: " + objId,  e);
                    result.status = Response.Status2.Error;
                    result.exception = e;
                    result.message = e.getMessage();
                }
                return result;
            }
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> List<collection> getCollections(T obj, boolean addedNotRemoved) {
        List<collection> list = new ArrayList<>();
        // Picks which membership list to read, e.g. addedNotRemoved true reads the added ids.
        String ids = addedNotRemoved ? obj.localCollectionIdAdded : obj.localCollectionIdRemoved;
        if (ids != null && ids.length() != 0) {
            // Tokens are split on single spaces; for the string "3" "5" with trailing space this
            // yields the quoted tokens for 3 and 5, and blank tokens are skipped below.
            String idArray[] = ids.split(" ");
            for (String i : idArray) {
                if (i.trim().length() > 0) {
                    // Strips the quotes and parses; this runs outside the try, so a non-numeric
                    // token throws out of the method.
                    int id = Integer.parseInt(i.replace("\"", ""));
                    // look up the collection by its local id
                    ObjectResult<collection> getCollectionResult = new ObjectResult<>();
                    String className = collection.class.getSimpleName();
                    try {
                        // Looks up the collection record by its local id, the value that formatId
                        // wrote into the string.
                        DataObjectRecord record = store.retrieveDataObjectByLocalId(id, className, creatorId);
                        if (record != null) {
                            getCollectionResult.object = record.toObject(collection.class);
                            getCollectionResult.status = Response.Status2.Completed;
                        }
                        else {
                            getCollectionResult.object = null;
                            getCollectionResult.status = Response.Status2.Error;
                            getCollectionResult.exception = new ResultException("Cached Object not found");
                            getCollectionResult.message = "Cached Object not found";
                        }
                    }
                    catch (Exception e) {
                        Log.e(TAG, "localScbeObject by id: " + id + "classType: " + className, e);
                        getCollectionResult.status = Response.Status2.Error;
                        getCollectionResult.exception = e;
                        getCollectionResult.message = e.getMessage();
                    }
                    collection cl = getCollectionResult.object;
                    // Collections that are missing, failed to load, or have no cloud id yet are
                    // left out silently, so the list can be shorter than the token count.
                    if (cl != null && cl.id != null)
                        list.add(cl);
                }
            }
        }
        return list;
   }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> BaseResult updateMulti(List<T> objList) {
        MultiListResult<T> result = new  MultiListResult<>();
        // An empty list is rejected, and so is any list holding an object with localId 0, before
        // any store access.
        if (objList.size() == 0)
            return  ResultFactory.failIllegalArgumentTyped("Attempting to update empty list object");
        else
            for (T obj : objList)
                if (obj.localId == 0)
                    return ResultFactory.failIllegalArgumentTyped( "Attempting to update non-registered object");

        // The class name of the first element is used for every lookup, so all objects are looked
        // up as that one type.
        String className = objList.get(0).getClass().getSimpleName();
        try {
            List<DataObjectRecord> recordList = new ArrayList<>();
            for (T obj : objList) {
                DataObjectRecord record = store.retrieveDataObjectByLocalId( obj.localId, className, creatorId );
                // Every record must exist; the first missing one returns Error before updateList
                // runs, so nothing is written.
                if (record != null) {
                    record.fillFrom(obj);
                    recordList.add(record);
                }
                else {
                    result.items = null;
                    result.status = Response.Status2.Error;
                    result.exception = new ResultException("Cached Object not found");
                    result.message = "Cached Object not found";
                    return result;
                }
            }
            // One batch write for all collected records.
            store.updateList(recordList);
            result.status = Response.Status2.Completed;
            result.items = objList;
            // Re-caches every object after the write so the map points at the instances just
            // saved.
            for (T obj : objList)
                putInCache(obj.clientId, obj);
        }
        catch (Exception e) {
            Log.e(TAG, "updateMulti classType: " + className, e);
            // On failure every object in the list is dropped from the map, including ones that had
            // been cached before this call.
            for (T obj : objList)
                removeFromCache(obj.clientId);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> update(T obj) {
        ObjectResult<T> result = new ObjectResult<>();
        // Null and unregistered objects are rejected before the store is read.
        if (obj == null)
            return ResultFactory.failNullPointer( "Attempting to update null object");
        else if (obj.localId == 0)
            return ResultFactory.failIllegalArgumentGeneric( "Attempting to update non-registered object");

        String className = obj.getClass().getSimpleName();
        try {
            // The stored record is loaded first and then overwritten from the object, so only
            // existing records can be updated.
            DataObjectRecord record = store.retrieveDataObjectByLocalId( obj.localId, className, creatorId );
            if (record != null) {
                record.fillFrom(obj);
                store.updateObject(record);
                // Keyed by the record's clientId, as read from the store and refilled from the
                // object.
                putInCache(record.clientId, obj);
                result.status = Response.Status2.Completed;
                result.object = obj;
            }
            else {
                result.object = null;
                result.status = Response.Status2.Error;
                result.exception = new ResultException("Cached Object not found");
                result.message = "Cached Object not found";
            }
        }
        catch (Exception e) {
            Helpers.logError("update classType: ",className, TAG, e);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> void updateLastSyncTime(BigInteger ms, Class<T> classType) {
        // Uses the same direct-superclass check as retrieveById, but only logs and returns since
        // there is no result object.
        if (classType == null || classType.getSuperclass() != ScbeObject.class) {
            Log.e(TAG,"updateLastSyncTime: Attempting to use class that's not extending ScbeObject class");
            return;
        }
        String className = classType.getSimpleName();
        try {
            // Failures are logged and swallowed; the caller cannot tell whether the time was
            // saved.
            store.updateLastSyncTime(ms, className, creatorId);
        }
        catch (Exception e) {
            Helpers.logError("updateLastSyncTime classType: ",className, TAG, e);
        }
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> updateLocalCollectionAddedId
            (T obj, String id) {

        ObjectResult<T> result = new ObjectResult<>();
        String className = obj.getClass().getSimpleName();
        try {
            // Works on the stored record's added list, not on the object's copy.
            DataObjectRecord record = store.retrieveDataObjectByLocalId( obj.localId, className, creatorId );
            if (record != null) {
                // The object is only changed and the store only written when the id is present;
                // otherwise it still returns Completed with the object unchanged.
                if (record.localCollectionIdAdded != null && record.localCollectionIdAdded.contains(id)) {
                    // Removes every occurrence, e.g. with id as the quoted 3 plus space, the list
                    // holding quoted 3 and quoted 9 becomes just quoted 9.
                    String newLocalCollectionIdAdded = record.localCollectionIdAdded.replace(id, "");
                    record.localCollectionIdAdded = newLocalCollectionIdAdded;
                    // Overwrites the object's field with the record's value, replacing any local
                    // change the object held in that field.
                    obj.localCollectionIdAdded = newLocalCollectionIdAdded;
                    store.updateObject(record);
                }
                result.status = Response.Status2.Completed;
                result.object = obj;
            }
            else {
                result.object = null;
                result.status = Response.Status2.Error;
                result.exception = new ResultException("Cached Object not found");
                result.message = "Cached Object not found";
            }
        }
        catch (Exception e) {
            Helpers.logError("updateLocalCollectionAddedId classType: ",className, TAG, e);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------
    // NOTE: This function may have side effects. It WILL modify localCollectionId
    //----------------------------------------------------------------------------------------------
    public <T extends ScbeObject> boolean updateLocalCollectionId(T obj) {
        String ids = "";

        // Nothing to rebuild when both the local ids and the cloud ids are empty, so the object is
        // left as it is.
        if ((obj.localCollectionId == null || obj.localCollectionId.length() == 0) &&
            (obj.collectionId == null || obj.collectionId.size() == 0))
            return false;

        if (obj.collectionId != null) {
            for (String cloudId : obj.collectionId) {
                // Each cloud collection id is mapped to its local id through the store; ids with
                // no stored collection record are skipped.
                DataObjectRecord record = store.retrieveDataObjectByScbeId(AccessFilter.None,
                    cloudId, collection.class.getSimpleName(), creatorId);
                if (record == null)
                    continue;
                // Local ids already marked as removed are left out, e.g. cloud ids mapping to 3
                // and 5 with 5 in the removed list contribute only quoted 3.
                if (obj.localCollectionIdRemoved != null && obj.localCollectionIdRemoved.contains(formatId(record.localId)))
                    continue;
                else
                    ids += formatId(record.localId);
            }
        }
        // Locally added ids are appended as they stand, so quoted 3 plus an added quoted 9 gives a
        // result holding both.
        if (obj.localCollectionIdAdded != null)
            ids += obj.localCollectionIdAdded;

        // only assign and report a change when the computed ids differ
        if (!ids.equals(obj.localCollectionId)) {
            obj.localCollectionId = ids;
            return true;
        }
        return false;
    }

    //-----------------------------------------------------------------------------------------
    public <T extends ScbeObject> ObjectResult<T> updateLocalCollectionRemovedId
            (T obj, String id) {

        ObjectResult<T> result = new ObjectResult<>();
        String className = obj.getClass().getSimpleName();
        try {
            // Mirrors updateLocalCollectionAddedId, but works on the removed list.
            DataObjectRecord r = store.retrieveDataObjectByLocalId( obj.localId, className, creatorId );
            if (r != null) {
                // When the id is absent no write happens and the result is still Completed.
                if (r.localCollectionIdRemoved != null && r.localCollectionIdRemoved.contains(id)) {
                    // Removes every occurrence of id, and the object's field then takes the
                    // record's new value.
                    String newLocalCollectionIdRemoved = r.localCollectionIdRemoved.replace(id, "");
                    r.localCollectionIdRemoved = newLocalCollectionIdRemoved;
                    obj.localCollectionIdRemoved = newLocalCollectionIdRemoved;
                    store.updateObject(r);
                }
                result.status = Response.Status2.Completed;
                result.object = obj;
            }
            else {
                result.object = null;
                result.status = Response.Status2.Error;
                result.exception = new ResultException("Cached Object not found");
                result.message = "Cached Object not found";
            }
        }
        catch (Exception e) {
            Helpers.logError("updateLocalCollectionRemovedId classType: ",className, TAG, e);
            result.status = Response.Status2.Error;
            result.exception = e;
            result.message = e.getMessage();
        }
        return result;
    }

    //------------------------------------------------------------------------------------------

}
