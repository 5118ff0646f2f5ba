package app.sync.store;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import com.here.scbedroid.backends.HttpUrlConnectionWrapper;

import scbe.client.ScbeSyncClient;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher helper that always uses the databaseFileName file. Subclasses supply the schema
 * version.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The key is a fixed prefix, then the environment value, then ANDROID_ID when it can be read.
     * Changing any part makes existing files unreadable. The result is null if building the
     * environment part throws.
     */
    public static String derivePassword(Context c) {
        final String origPass = "ScbeDroid";
        String devId = null;
        try {
            devId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch(Exception ex1) {
            ex1.printStackTrace();
            devId = null;
        }
        String password = null;
        try {
            String envKey = HttpUrlConnectionWrapper.buildConfig(ScbeSyncClient.Environment.ExternalProductionEnvironment).urlBase;
            password = origPass + envKey;
            if (devId != null) {
                password += devId;
            }
        } catch(Exception ex2) {
            ex2.printStackTrace();
        }
        return password;
    }
    
    /**
     * Copies an unencrypted database into the encrypted databaseFileName file under the key,
     * carrying over the user version. Does nothing if the source file does not exist. Errors are
     * rethrown as IOException and leave the source file in place.
     */
    public static void migrateDatabase(Context context, String fromFile, String overridePassword) throws IOException {
        File origDb = context.getDatabasePath(fromFile);
        if (!origDb.exists()){ return; }
        SQLiteDatabase origDbConn = null;
        try {
            SQLiteDatabase.loadLibs(context);
            String key = (overridePassword != null) ? overridePassword : derivePassword(context);
            // An empty key opens the source as a plain, unencrypted database.
            origDbConn = SQLiteDatabase.openDatabase(origDb.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
            if (origDbConn != null) {
                // attach the encrypted target; quotes are doubled so they stay inside the SQL literals
                String sql = String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                        context.getDatabasePath(databaseFileName).toString().replace("'", "''"),
                        key == null ? null : key.replace("'", "''"));
                // sqlcipher_export only works while the target is attached, so attach, export and
                // detach must run in this order on one connection.
                origDbConn.rawExecSQL(sql);
                // export plain db to cipher
                sql =  "SELECT sqlcipher_export('encrypted')";
                origDbConn.rawExecSQL(sql);
                // detach cipher
                sql =  "DETACH DATABASE encrypted;";
                origDbConn.rawExecSQL(sql);
                // read version
                int version = origDbConn.getVersion();
                // close connection
                origDbConn.close();
                // modify version on encrypted db
                String newDbPath = context.getDatabasePath(databaseFileName).getAbsolutePath();
                // Must be opened with the same key used in ATTACH.
                SQLiteDatabase encryptedDbConn = SQLiteDatabase.openDatabase(newDbPath, key, null, SQLiteDatabase.OPEN_READWRITE);
                encryptedDbConn.setVersion(version);
                encryptedDbConn.close();
            }
        } catch(Exception ex) {
            throw new IOException("Database migration failed", ex);
        } finally {
            if (origDbConn != null && origDbConn.isOpen()) {
                origDbConn.close();
            }
        }
        // Reached only on success, so the source file is kept after a failed migration.
        origDb.delete();
    }

    public DatabaseHelper(Context ctx, int version) {
        super(ctx, databaseFileName, null, version);
        context = ctx;
    }

    public final class SqlCipherConnection implements DbSession {
        public SQLiteDatabase database = null;

        /**
         * database must be assigned before use. While it is null, this throws
         * NullPointerException.
         */
        public boolean isOpen() { return database.isOpen(); }
        public Cursor rawQuery(String statement, String[] bindArgs) {
            return database.rawQuery(statement, bindArgs);
        }
    }
    public SqlCipherConnection connection = null;

    // implementation of database initialization & versioning
    public String key = null;
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is what DataObjectRecord(Cursor) reads by index. AUTOINCREMENT never
        // reuses LocalIds, and a duplicate ClientId insert is silently ignored.
        db.execSQL("CREATE TABLE ScbeDataObjects (LocalId INTEGER PRIMARY KEY ASC AUTOINCREMENT, CreatorId TEXT, Type TEXT, LocallyModified INTEGER, Id TEXT, ClientId TEXT UNIQUE ON CONFLICT IGNORE, Deleted INTEGER, Data TEXT, LocalCollectionId TEXT, LocalCollectionIdAdded TEXT, LocalCollectionIdRemoved TEXT) ;");
        db.execSQL("CREATE TABLE ScbeSyncRecords (Id INTEGER PRIMARY KEY ASC AUTOINCREMENT, CreatorId TEXT, Type TEXT, LastSyncTime TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no migrations
    }

    public final class DatabaseHelperException extends SQLiteException {}

    // db constants
    protected static final String databaseFileName = "scbeEncrypted";
    
    // object constants
    public Context context;
}
