// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: SQLCipher's native library does
// not load on a JVM, so the called members hand on to android.database.sqlite.SQLiteDatabase. The
// key is accepted and not used: the database file is not encrypted.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    public final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Nothing native to load: android.database.sqlite does the work. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        // CREATE_IF_NECESSARY lets an ATTACH on this connection create its new file (the export target).
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory,
                flags | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY));
    }

    private static final Pattern EXPORT = Pattern.compile("(?i)\\s*SELECT\\s+sqlcipher_export\\('(\\w+)'\\)\\s*;?\\s*");

    /**
     * SQLCipher's own SQL as plain SQLite runs it: ATTACH ... KEY '...' attaches without the key,
     * and sqlcipher_export('name') copies each table of the main database into the attached one.
     */
    public void rawExecSQL(String sql) {
        Matcher export = EXPORT.matcher(sql);
        if (!export.matches()) {
            database.execSQL(sql.replaceFirst("(?i)\\s+KEY\\s+'(?:[^']|'')*'\\s*;?\\s*$", ";"));
            return;
        }
        String schema = export.group(1);
        try (Cursor tables = database.rawQuery(
                "SELECT name, sql FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'", null)) {
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                database.execSQL(tables.getString(1).replaceFirst("(?i)^CREATE\\s+TABLE\\s+", "CREATE TABLE " + schema + "."));
                database.execSQL("INSERT INTO " + schema + "." + table + " SELECT * FROM main." + table);
            }
        }
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return database.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }
}
