/*
 * Converts between ScbeObject instances and rows of the ScbeDataObjects table. A record is filled
 * from a Cursor or from an object via fillFrom, and written back to the table through
 * toContentValues. fillFrom serializes the object to JSON in data; toObject reverses this, first
 * checking BusinessObjectCache by clientId. Both directions turn a missing clientId into a random
 * UUID. Both copy the optional deleted field by reflection.
 */
package app.sync.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.here.scbedroid.datamodel.ScbeObject;

import json.GsonHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataObjectRecord {

	/**
	 * Converts each record in order through toObject, so the list matches the input length and may
	 * hold cached instances rather than fresh ones.
	 */
	public static <T extends ScbeObject> List<T> toObjects(List<DataObjectRecord> records, Class<T> typeClass) {
		List<T> result = new ArrayList<T>();
		for (DataObjectRecord rec : records) {
			T obj = rec.toObject(typeClass);
			result.add(obj);
		}
		return result;
	}

    public DataObjectRecord() {}

    // builds a record from a ScbeDataObjects row
    public DataObjectRecord(Cursor cursor) {
        // Indices are positional, so the query must select the columns in exactly this order; for
        // the boolean columns, any nonzero integer reads as true.
        localId = cursor.getInt(0);
        creatorId = cursor.getString(1);
        type = cursor.getString(2);
        locallyModified = cursor.getInt(3) != 0;
        id = cursor.getString(4);
        clientId = cursor.getString(5);
        deleted = cursor.getInt(6) != 0;
        data = cursor.getString(7);
        localCollectionId = cursor.getString(8);
        localCollectionIdAdded = cursor.getString(9);
        localCollectionIdRemoved = cursor.getString(10);
    }

    /**
     * With replaceNullLId true, LocalId is written as SQL NULL, which lets an insert take a new
     * AUTOINCREMENT key instead of reusing localId. Booleans are stored as 1 or 0, matching the
     * Cursor constructor.
     */
    public ContentValues toContentValues(boolean replaceNullLId) {
        ContentValues rec = new ContentValues(11);
        if (replaceNullLId) {
            rec.putNull("LocalId");
        } else {
            rec.put("LocalId", localId);
        }
        rec.put("CreatorId", creatorId);
        rec.put("Type", type);
        rec.put("LocallyModified", locallyModified ? 1 : 0);
        rec.put("Id", id);
        rec.put("ClientId", clientId);
        rec.put("Deleted", deleted ? 1 : 0);
        rec.put("Data", data);
        rec.put("LocalCollectionId", localCollectionId);
        rec.put("LocalCollectionIdAdded", localCollectionIdAdded);
        rec.put("LocalCollectionIdRemoved", localCollectionIdRemoved);
        return rec;
    }

    /**
     * Mutates the object too: a null creatorId or collection id becomes "" on both sides, and a
     * missing clientId is written back. A null id becomes "" only on the record. localId is not
     * touched, so it keeps whatever this record already held.
     */
    public <T extends ScbeObject> void fillFrom(T obj) {
        // plain copies
        String cId = (obj.creatorId == null) ? "" : obj.creatorId;
        obj.creatorId = cId;
        creatorId = cId;
        type = obj.getClass().getSimpleName();
        id = (obj.id == null) ? "" : obj.id;
        locallyModified = obj.locallyModified;
        String cliId = (obj.localCollectionId == null) ? "" : obj.localCollectionId;
        obj.localCollectionId = cliId;
        localCollectionId = cliId;
        cliId = (obj.localCollectionIdAdded == null) ? "" : obj.localCollectionIdAdded;
        obj.localCollectionIdAdded = cliId;
        localCollectionIdAdded = cliId;
        cliId = (obj.localCollectionIdRemoved == null) ? "" : obj.localCollectionIdRemoved;
        obj.localCollectionIdRemoved = cliId;
        localCollectionIdRemoved = cliId;
        // get clientId, make sure non-null and non-empty
        String ci = obj.clientId;
        if (ci == null || ci.length() == 0) {
            // The generated UUID is stored on the object as well, so it and the record share the
            // key later used by the cache.
            ci = UUID.randomUUID().toString();
            obj.clientId = ci;
        }
        clientId = ci;
        // deleted exists only on some objects, if it is missing,
        // the current value of this field is kept
        Class<?> cls = obj.getClass();
        try {
            // getField sees only public fields, inherited ones included; any failure, such as no
            // such field or a non-boolean type, leaves deleted at its previous value.
            Field f = cls.getField("deleted");
            boolean v = f.getBoolean(obj);
            deleted = v;
        } catch (Exception ex) {}
        // convert object to json data, using the serializer with the exclusion strategy
        if (GsonHelper.gsonPlain == null) {
            GsonHelper.gsonPlain = new GsonBuilder().addSerializationExclusionStrategy(new GsonHelper.NoSkipStrategy(null)).create();
        }
        String scbeJson = GsonHelper.gsonPlain.toJson(obj);
        data = scbeJson;
    }

    @SuppressWarnings("unchecked")
    public <T extends ScbeObject> T toObject(Class<T> typeClass) {
        // A cache hit is returned as is, without applying this record's columns to it.
        T cached = (T)BusinessObjectCache.getFromCache(clientId);
        if (cached != null) {
            return cached;
        }
        Gson gson = GsonHelper.getGson();
        String objData = data;
        T obj = gson.fromJson(objData, typeClass);
        // some attributes are not serialized in the data
        // column, so they must be set here manually after obtaining the obj
        obj.localId = localId;
        String ci = clientId;
        if (ci == null || ci.length() == 0) {
            ci = UUID.randomUUID().toString();
            // An empty clientId is replaced in the record as well, so the object, the record and
            // the cache key agree.
            clientId = ci;
        }
        obj.clientId = clientId;
        obj.locallyModified = locallyModified;
        obj.localCollectionId = localCollectionId;
        obj.localCollectionIdAdded = localCollectionIdAdded;
        obj.localCollectionIdRemoved = localCollectionIdRemoved;
        // deleted exists only on some objects
        Class<?> cls = obj.getClass();
        try {
            Field f = cls.getField("deleted");
            f.setBoolean(obj, deleted);
        } catch (Exception ex) {}
        // save to cache and return
        BusinessObjectCache.putInCache(clientId, obj);
        return obj;
    }

    public int localId;
    public String creatorId;
    public String type;
    public boolean locallyModified;
    public String id;
    public String clientId;
    public boolean deleted;
    public String data;
    public String localCollectionId;
    public String localCollectionIdAdded;
    public String localCollectionIdRemoved;
}
