// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: SQLCipher's native library does
// not load on a JVM, so this stand-in hands on to android.database.sqlite and its exception.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
}
