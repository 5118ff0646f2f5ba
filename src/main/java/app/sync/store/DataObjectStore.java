/*
 * Keeps sync data objects and per-type last-sync timestamps in an SQLCipher database, with bulk
 * and single inserts, updates, deletes, counts and lookups by client Id, local Id or Id. Each
 * public operation takes the shared read-write lock first. Reads share that lock, and writes hold
 * it alone. The operation then gets a connection from getDatabase, runs its SQL, and in a finally
 * block closes its cursor, calls closeConnection and releases the lock. getDatabase derives the
 * key once, runs the migration step, and creates one shared SqlCipherConnection whose handle is
 * reused when keepOpen is set. Records pass through normalizeFields before they are written, so
 * their text fields hold empty strings rather than nulls, which the CreatorId = '' and <> '' tests
 * in the queries depend on.
 */
package app.sync.store;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.sqlcipher.database.SQLiteDatabase;

import scbe.client.ScbeSyncClient;

/**
 * Stores sync data objects in the local database.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DataObjectStore extends DatabaseHelper {

    public static final String TAG = "c";
    /**
     * When true, getDatabase returns the same writable handle for every call, whatever permission
     * is asked for, and closeConnection does nothing. It is set from the constructor argument.
     */
    public boolean keepOpen = false;
    /**
     * Shared by all operations of this store. Many readers may hold the read lock together, while
     * a writer holds the write lock alone. The write lock is reentrant, which updateLastSyncTime
     * relies on when it calls insertLastSyncTime.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    //----------------------------------------------------------------------------------------------
    // Public

    public DataObjectStore(Context context, boolean openAtInitialize) {
        super(context, 1);
        // Only the keep-open mode is decided here. No database is opened until the first
        // getDatabase call.
        keepOpen = openAtInitialize;
    }

    /**
     * (BULK) Update a list of data objects in a single transaction.
     */
    public void updateList(List<DataObjectRecord> listSyncDataObjects) {

        DbSession connection = null;

        // The lock is taken before the try, so the finally block only unlocks a lock this thread
        // really holds.
        lockWrite();

        try {

            connection = getDatabase(true);

            ((SqlCipherConnection) connection).database.beginTransaction();

            // An empty list still begins and commits an empty transaction. Each item is updated by
            // its localId through updateInTransaction, which neither locks nor commits, so all
            // updates land together or none do.
            if (listSyncDataObjects.size() > 0) {
                for (DataObjectRecord item : listSyncDataObjects) {
                    updateInTransaction(item, connection);
                }
            }

            ((SqlCipherConnection) connection).database.setTransactionSuccessful();

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "updateList", ex);

            // The finally block still ends the transaction, and because setTransactionSuccessful
            // was never reached, the updates made so far are rolled back.
            throw ex;
        } finally {
            // The null check covers a failure inside getDatabase, where no transaction was begun.
            if (connection != null && ((SqlCipherConnection) connection).isOpen()) {
                ((SqlCipherConnection) connection).database.endTransaction();
            }
            closeConnection(connection);
            unlockWrite();
        }
    }

    /**
     * Normalizes any nullable fields, and sets appropriate null defaults.
     */
    public void normalizeFields(DataObjectRecord result) {

        // After this call, none of the eight text fields is null: a null becomes "", and an empty
        // string stays empty. SQL comparisons with NULL are never true, so a NULL column would
        // match neither the CreatorId = '' tests nor the <> '' tests used by the queries below.
        if (result.creatorId == null || result.creatorId.length() == 0) {
            result.creatorId = "";
        }

        if (result.type == null || result.type.length() == 0) {
            result.type = "";
        }

        if (result.id == null || result.id.length() == 0) {
            result.id = "";
        }

        if (result.clientId == null || result.clientId.length() == 0) {
            result.clientId = "";
        }

        if (result.data == null || result.data.length() == 0) {
            result.data = "";
        }

        if (result.localCollectionId == null || result.localCollectionId.length() == 0) {
            result.localCollectionId = "";
        }

        if (result.localCollectionIdAdded == null || result.localCollectionIdAdded.length() == 0) {
            result.localCollectionIdAdded = "";
        }

        if (result.localCollectionIdRemoved == null || result.localCollectionIdRemoved.length() == 0) {
            result.localCollectionIdRemoved = "";
        }
    }

    @Override
    public void close() {
        // close only calls release, whose body is empty, so closing the store leaves the shared
        // connection as it is.
        release();
    }

    public void release() {
    }

    public final void closeConnection(DbSession connection) {

        // Called from the finally block of every operation, also after a failure inside
        // getDatabase, so it has to accept a null connection.
        if (!keepOpen && connection != null) {
            SqlCipherConnection session = (SqlCipherConnection) connection;
            if (session.isOpen()) {
                // The database itself is left open.
                session.database.isOpen();
            }
        }
    }

    /**
     * Chooses which table countRecords reads.
     */
    public enum Table {
        ScbeDataObjects,
        ScbeSyncRecords
    }

    /**
     * Counts the records of the given type for the specified creator in the given table.
     */
    public int countRecords(boolean datarequest, String type, String creatorId, Table table) {

        String query = null;

        // For ScbeSyncRecords the datarequest flag is ignored. For ScbeDataObjects it decides
        // whether rows marked Deleted are counted.
        if (table == Table.ScbeSyncRecords) {
            query = "SELECT COUNT(*) FROM ScbeSyncRecords WHERE (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";
        } else if (table == Table.ScbeDataObjects) {

            // Example: three rows of type "note" for creator "u1", one with Deleted = 1, count as
            // 2 when datarequest is true and as 3 when it is false. Rows with an empty CreatorId
            // are counted in both cases.
            if(datarequest == true){
                query = "SELECT COUNT(*), ClientId as _id  FROM ScbeDataObjects WHERE (Deleted = 0) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";

            }
            else{
                query = "SELECT COUNT(*), ClientId as _id  FROM ScbeDataObjects WHERE (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";
            }
        }

        // A null creator becomes "", so both OR branches test the empty value and only rows with
        // an empty CreatorId match.
        if (creatorId == null) {
            creatorId = "";
        }

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        int rowCount = 0;

        try {

            connection = getDatabase(false);

            String[] args = {type, creatorId};

            cursor = ((SqlCipherConnection) connection).rawQuery(query, args);

            // COUNT(*) without GROUP BY always yields exactly one row, so moving to the first row
            // is safe. Column 0 holds the count, and the ClientId alias is never read.
            cursor.moveToFirst();

            rowCount = cursor.getInt(0);

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "count", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return rowCount;
    }

    public void deleteByLocalId(int localObjectId) {

        // Bound arguments are strings, so the integer id is turned into its decimal text first.
        String localId = String.valueOf(localObjectId);

        DbSession connection = null;

        lockWrite();

        try {
            connection = getDatabase(true);

            String[] args = {localId};

            ((SqlCipherConnection) connection).database.delete("ScbeDataObjects", "(LocalId = ?);", args);

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "delete", ex);

            throw ex;
        } finally {
            closeConnection(connection);
            unlockWrite();
        }
    }

    // Delete all the user data, by what user created those objects
    public void deleteUserData(String type, String creatorId) {

        // A null creator becomes "". With a creator given, rows of this type that belong to that
        // creator, and rows of this type with an empty CreatorId, are both deleted.
        if (creatorId == null) {
            creatorId = "";
        }

        DbSession connection = null;

        lockWrite();

        try {
            connection = getDatabase(true);

            String[] args = {type, creatorId};

            ((SqlCipherConnection) connection).database.delete("ScbeDataObjects","(Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));", args );

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "deleteUserData", ex);

            throw ex;
        } finally {
            closeConnection(connection);
            unlockWrite();
        }
    }

    public DbSession getDatabase(boolean ReadWritePermission) {

        // The key is derived only once and kept in the inherited key field for later calls.
        if (key == null) {
            key = DatabaseHelper.derivePassword(context);
        }

        try {
            // The migration step runs on every call, before any database is opened. An IOException
            // is only printed, and the database is still opened.
            DatabaseHelper.migrateDatabase(context, "scbe", key);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // One SqlCipherConnection is created per store and shared by all callers. The SQLCipher
        // native libraries are loaded together with that first creation, before any database is
        // opened.
        if (connection == null) {
            connection = new SqlCipherConnection();
            SQLiteDatabase.loadLibs(context);
        }

        // Reuse the open database while it is kept open
        if (keepOpen) {
            // In keep-open mode the writable handle also serves reads. It is reopened only when it
            // is missing or already closed.
            if (connection.database == null || !connection.database.isOpen()) {
                connection.database = getWritableDatabase(key);
            }

            return connection;
        }

        // Otherwise the handle of the shared connection is reassigned on every call, to a writable
        // or a readable database as requested.
        if (ReadWritePermission == true) {
            connection.database = getWritableDatabase(key);
        } else {
            connection.database = getReadableDatabase(key);
        }

        return connection;
    }

    /**
     * Does no locking and no transaction of its own. The caller, as insertList does, must hold the
     * write lock and manage the transaction on the given connection.
     */
    public final void insertObject(DataObjectRecord item, DbSession connection) {

        normalizeFields(item);

        ContentValues values = item.toContentValues(true);

        // insertOrThrow returns the new row id, which is narrowed to int and written back into
        // item.localId, so later updates by LocalId can find the row. A failed insert throws an
        // exception instead of returning -1.
        item.localId = (int) ((SqlCipherConnection) connection).database.insertOrThrow("ScbeDataObjects", null, values);
    }

    public void insertLastSyncTime(BigInteger lastSyncTime, String type, String creatorId) {
        if (creatorId == null) {
            creatorId = "";
        }

        DbSession connection = null;

        ContentValues values = new ContentValues(3);

        // Id is stored explicitly as NULL in the new sync record.
        values.putNull("Id");
        values.put("CreatorId", creatorId);
        values.put("Type", type);
        // The timestamp is stored as the BigInteger's decimal string: 1234567890123 is stored as
        // "1234567890123", and retrieveLastSyncTime parses it back with new BigInteger. The string
        // keeps values of any size intact.
        values.put("LastSyncTime", lastSyncTime.toString());

        lockWrite();

        try {
            connection = getDatabase(true);

            ((SqlCipherConnection) connection).database.insert("ScbeSyncRecords", null, values);

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "insertLastSyncTime", ex);

            throw ex;
        } finally {
            closeConnection(connection);
            unlockWrite();
        }
    }

    /**
     * (BULK) Insert a list of sync data objects
     */
    public void insertList(List<DataObjectRecord> listSyncDataObjects) {

        DbSession connection = null;

        lockWrite();

        try {
            connection = getDatabase(true);

            ((SqlCipherConnection) connection).database.beginTransaction();

            // Each item gets its localId from insertObject. Because the transaction commits only
            // after the loop, either all inserts commit or none do.
            if (listSyncDataObjects.size() > 0) {

                for (DataObjectRecord item : listSyncDataObjects) {
                    insertObject(item, connection);
                }
            }

            ((SqlCipherConnection) connection).database.setTransactionSuccessful();

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "insertList", ex);

            throw ex;
        } finally {
            if (connection != null && ((SqlCipherConnection) connection).isOpen()) {
                ((SqlCipherConnection) connection).database.endTransaction();
            }
            closeConnection(connection);
            unlockWrite();
        }
    }

    /**
     * Retrieves a list of sync data objects for the specified type and creator.
     */
    public List<DataObjectRecord> retrieveAll(ScbeSyncClient.AccessFilter accessFilter, String type, String creatorId) {

        String query;

        // The query is chosen by the filter's ordinal position. Ordinals 1 and 2 skip deleted rows
        // and match this creator or an empty creator. Ordinal 4 matches on type only. Ordinal 5
        // returns rows that are not deleted and whose creator is neither this one nor empty. Any
        // other ordinal matches this creator or an empty creator and includes deleted rows.
        int ordinal = accessFilter.ordinal();

        if (ordinal == 1 || ordinal == 2) {
            query = "SELECT * FROM ScbeDataObjects WHERE (Deleted = 0) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";
        } else if (ordinal == 4) {
            query = "SELECT * FROM ScbeDataObjects WHERE (Type = ?);";
        } else if (ordinal == 5) {
            query = "SELECT * FROM ScbeDataObjects WHERE (Deleted = 0) AND (Type = ?) AND ((CreatorId != ?) AND (CreatorId != ''));";
        } else {
            query = "SELECT * FROM ScbeDataObjects WHERE (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";
        }

        if (creatorId == null) {
            creatorId = "";
        }

        List<DataObjectRecord> list = new ArrayList<>();

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = null;


            // The argument array has to match the placeholders of the query chosen above.
            // IgnoreCreatorId binds only the type, and every other filter binds the type and the
            // creator.
            if (accessFilter == ScbeSyncClient.AccessFilter.IgnoreCreatorId) {
                args = new String[]{type};
                cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);
            } else {
                args = new String[]{type, creatorId};
                cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);
            }

            // On an empty result moveToFirst finds no row and isAfterLast is already true, so the
            // loop is skipped and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                // Each record is built from the cursor's current row before the cursor moves on.
                list.add(new DataObjectRecord(cursor));

                cursor.moveToNext();
            }

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveAll", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return list;
    }

    /**
     * Retrieves the specified data object by client Id for the specified creatorId.
     * Objects with an empty creatorId always match.
     */
    public DataObjectRecord retrieveDataObjectByClientId(String clientId, String type, String creatorId) {

        // With LIMIT 1 and no ORDER BY, the query does not fix which row is returned when several
        // match, for example one row for this creator and one with an empty creator.
        String query = "SELECT * FROM ScbeDataObjects WHERE (ClientId = ?) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = '')) LIMIT 1;";

        if (creatorId == null) {
            creatorId = "";
        }

        DataObjectRecord result = null;

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = {clientId, type, creatorId};

            cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);

            // When there is no match, result stays null, and callers receive null.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                result = new DataObjectRecord(cursor);
            }

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveDataObjectByClientId", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return result;
    }

    /**
     * Retrieves the specified data object by local Id for the specified creatorId.
     * A return value of null indicates no data was found.
     * Objects with an empty creatorId always match.
     */
    public DataObjectRecord retrieveDataObjectByLocalId(int localObjectId, String type, String creatorId) {

        String query = "SELECT * FROM ScbeDataObjects WHERE (LocalId = ?) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = '')) LIMIT 1;";

        String localId = String.valueOf(localObjectId);

        if (creatorId == null) {
            creatorId = "";
        }

        DataObjectRecord result = null;

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = {localId, type, creatorId};

            cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                result = new DataObjectRecord(cursor);
            }
        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveDataObjectByLocalId", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return result;
    }

    /**
     * Retrieves the specified data object by scbeId for the specified creatorId.
     * A return value of null indicates no data was found.
     * Objects with an empty creatorId always match.
     */
    public DataObjectRecord retrieveDataObjectByScbeId(ScbeSyncClient.AccessFilter accessFilter, String scbeId, String type, String creatorId) {

        String query = null;

        // IgnoreCreatorId drops the creator condition, so a row of any creator with this Id and
        // type can be returned, and the creator argument is not bound.
        if (accessFilter == ScbeSyncClient.AccessFilter.IgnoreCreatorId) {
            query = "SELECT * FROM ScbeDataObjects WHERE (Id = ?) AND (Type = ?) LIMIT 1;";
        } else {
            query = "SELECT * FROM ScbeDataObjects WHERE (Id = ?) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = '')) LIMIT 1;";
        }

        if (creatorId == null) {
            creatorId = "";
        }

        DataObjectRecord result = null;

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = null;

            if (accessFilter == ScbeSyncClient.AccessFilter.IgnoreCreatorId) {
                args = new String[]{scbeId, type};
                cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);
            } else {
                args = new String[]{scbeId, type, creatorId};
                cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);
            }

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                result = new DataObjectRecord(cursor);
            }

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveDataObjectByScbeId", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return result;
    }

    /**
     * Retrieves the last UTC sync timestamp for the specified creator and data type.
     */
    public BigInteger retrieveLastSyncTime(String type, String creatorId) {
        if (creatorId == null) {
            creatorId = "";
        }

        // Starts at zero, which is what the caller gets when no sync record exists yet.
        BigInteger result = BigInteger.ZERO;
        boolean insertDefaultTime = false;

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String query = "SELECT LastSyncTime FROM ScbeSyncRecords WHERE (CreatorId = ?) AND (Type = ?) LIMIT 1;";

            String[] args = {creatorId, type};

            cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                // Column 0 holds the decimal string written by insertLastSyncTime or
                // updateLastSyncTime.
                result = new BigInteger(cursor.getString(0));

            } else {
                insertDefaultTime = true;
            }

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveLastSyncTime", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        // The default record is written only after the read lock is released. A
        // ReentrantReadWriteLock cannot upgrade a held read lock to the write lock, so calling
        // insertLastSyncTime inside the try would block forever. Example: the first call for type
        // "note" and creator "u1" returns 0 and stores a record holding "0", so the next call
        // finds a row.
        if (insertDefaultTime) {
            insertLastSyncTime(BigInteger.ZERO, type, creatorId);
        }
        return result;
    }

    /**
     * Retrieves all the local only operational objects that have pending collection changes.
     */
    public List<DataObjectRecord> retrieveLocalWithCollectionChanges(String type) {

        // There is no creator filter here. A row is returned when either collection-change column
        // is non-empty, which relies on normalizeFields having stored "" instead of null.
        String query = "SELECT * FROM ScbeDataObjects WHERE (Type = ?) AND ((LocalCollectionIdAdded <> '') OR (LocalCollectionIdRemoved <> ''));";

        List<DataObjectRecord> result = new ArrayList<>();

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = {type};

            cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result.add(new DataObjectRecord(cursor));

                cursor.moveToNext();
            }
        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveLocalWithCollectionChanges", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return result;
    }

    /*
     * Retrieves the locally modified sync data objects of the given type for the specified creator.
     */
    public List<DataObjectRecord> retrieveLocallyModified(String type, String creatorId) {

        // Any positive LocallyModified value counts, and deleted rows are included.
        String query = "SELECT * FROM ScbeDataObjects WHERE (LocallyModified > 0) AND (Type = ?) AND ((CreatorId = ?) OR (CreatorId = ''));";

        if (creatorId == null) {
            creatorId = "";
        }

        List<DataObjectRecord> result = new ArrayList<>();

        lockRead();

        Cursor cursor = null;
        DbSession connection = null;

        try {
            connection = getDatabase(false);

            String[] args = {type, creatorId};

            cursor = ((SqlCipherConnection) connection).database.rawQuery(query, args);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result.add(new DataObjectRecord(cursor));

                cursor.moveToNext();
            }
        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "retrieveLocallyModified", ex);

            throw ex;
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeConnection(connection);
            unlockRead();
        }

        return result;
    }

    /**
     * Each lock call must be paired with its unlock in a finally block on the same thread.
     * Unlocking a lock the thread does not hold throws IllegalMonitorStateException.
     */
    public final void lockRead() {
        lock.readLock().lock();
    }

    public final void unlockRead() {
        lock.readLock().unlock();
    }

    public final void lockWrite() {
        lock.writeLock().lock();
    }

    public final void unlockWrite() {
        lock.writeLock().unlock();
    }

    /**
     * Updates a sync data object with its field data.
     * The object must already exist in the database with a LocalId
     * to be updated.
     */
    public void updateObject(DataObjectRecord item) {

        // Normalizing and building the values touch only the item, so they happen before the write
        // lock is taken.
        normalizeFields(item);

        String localId = String.valueOf(item.localId);

        ContentValues values = item.toContentValues(false);

        DbSession connection = null;

        lockWrite();

        try {
            connection = getDatabase(true);

            String whereClause = "LocalId = ?";

            // If no row has this LocalId, the update changes nothing. The row count it returns is
            // not checked, so the method returns without error.
            String[] args = {localId};

            ((SqlCipherConnection) connection).database.update("ScbeDataObjects", values, whereClause, args);

        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "update", ex);

            throw ex;
        } finally {
            closeConnection(connection);
            unlockWrite();
        }
    }

    /**
     * Update a row in a transaction
     * Note: Expects the caller to hold the write lock and to manage the
     *       transaction on the given connection.
     */
    public final void updateInTransaction(DataObjectRecord item, DbSession connection) {

        // Does the same work as updateObject, but uses the caller's connection and takes no lock,
        // so many rows can share one transaction in updateList.
        normalizeFields(item);

        String localId = String.valueOf(item.localId);

        ContentValues values = item.toContentValues(false);

        String whereClause = "LocalId = ?";

        String[] args = {localId};

        ((SqlCipherConnection) connection).database.update("ScbeDataObjects", values, whereClause, args);
    }

    /**
     * Update the last sync timestamp for the creator and type.
     * Inserts a new record if no existing record was updated.
     */
    public void updateLastSyncTime(BigInteger lastSyncTime, String type, String creatorId) {
        if (creatorId == null) {
            creatorId = "";
        }

        DbSession connection = null;

        lockWrite();

        try {
            connection = getDatabase(true);

            ContentValues values = new ContentValues(1);

            values.put("LastSyncTime", lastSyncTime.toString());

            String whereClause = "(CreatorId = ?) AND (Type = ?);";

            String[] args = {creatorId, type};

            // Every record for this creator and type is updated. A count of zero means no record
            // exists yet.
            int rowsAffected = ((SqlCipherConnection) connection).database.update("ScbeSyncRecords", values, whereClause, args);

            if (rowsAffected == 0) {
                // This runs while the thread holds the write lock. insertLastSyncTime takes the
                // write lock again, which the reentrant lock allows, and its own finally block
                // releases only that inner hold. Example: the first call for "note" and "u1" with
                // 500 updates 0 rows, then inserts a record holding "500".
                insertLastSyncTime(lastSyncTime, type, creatorId);
            }
        } catch (DatabaseHelperException ex) {
            Log.e(TAG, "updateLastSyncTime", ex);

            throw ex;
        } finally {
            closeConnection(connection);
            unlockWrite();
        }
    }
}
