// Stand-in for SQLCipher's SQLiteDatabase: an Android SQLiteDatabase under SQLCipher's API.
// No encryption: the password is accepted and not applied; there are no native libraries to load.
package net.sqlcipher.database;

import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

/**
 * Each call passes straight to the wrapped Android database, so SQL, transactions and locking
 * behave as Android's own SQLite does, with no encryption.
 */
public class SQLiteDatabase {
  public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
  public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
  public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

  public interface CursorFactory {
  }

  private final android.database.sqlite.SQLiteDatabase database;

  SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
    this.database = database;
  }

  public static void loadLibs(Context context) {
  }

  public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
      SQLiteDatabaseHook hook) {
    android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags);
    SQLiteDatabase wrapped = new SQLiteDatabase(db);
    // SQLCipher sets the key between preKey and postKey, but this stub runs both hooks back to
    // back with no keying step.
    if (hook != null) {
      hook.preKey(wrapped);
      hook.postKey(wrapped);
    }
    return wrapped;
  }

  android.database.sqlite.SQLiteDatabase raw() {
    return database;
  }

  public void beginTransaction() {
    database.beginTransaction();
  }

  public void endTransaction() {
    database.endTransaction();
  }

  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  public boolean inTransaction() {
    return database.inTransaction();
  }

  public boolean isDbLockedByCurrentThread() {
    return database.isDbLockedByCurrentThread();
  }

  public void execSQL(String sql) {
    database.execSQL(sql);
  }

  public void execSQL(String sql, Object[] bindArgs) {
    database.execSQL(sql, bindArgs);
  }

  public Cursor rawQuery(String sql, String[] selectionArgs) {
    return new CursorWrapper(database.rawQuery(sql, selectionArgs));
  }

  public SQLiteStatement compileStatement(String sql) {
    return new SQLiteStatement(database.compileStatement(sql));
  }

  public int getVersion() {
    return database.getVersion();
  }

  public boolean isOpen() {
    return database.isOpen();
  }

  public void close() {
    database.close();
  }
}
