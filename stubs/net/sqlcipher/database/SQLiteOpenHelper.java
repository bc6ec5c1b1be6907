// Stand-in for SQLCipher's SQLiteOpenHelper: Android's SQLiteOpenHelper opens the file (where the
// context's getDatabasePath puts it) and its callbacks reach this helper with the wrapped database.
package net.sqlcipher.database;

import android.content.Context;

/**
 * One wrapper is kept and reused while the same Android database stays open, so callbacks and
 * getters hand out one object.
 */
public abstract class SQLiteOpenHelper {
  private final android.database.sqlite.SQLiteOpenHelper helper;
  private SQLiteDatabase wrapped;

  public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
      @Override
      public void onCreate(android.database.sqlite.SQLiteDatabase db) {
        SQLiteOpenHelper.this.onCreate(wrap(db));
      }

      @Override
      public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
      }

      @Override
      public void onOpen(android.database.sqlite.SQLiteDatabase db) {
        SQLiteOpenHelper.this.onOpen(wrap(db));
      }
    };
  }

  private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
    if (wrapped == null || wrapped.raw() != db) {
      wrapped = new SQLiteDatabase(db);
    }
    return wrapped;
  }

  public abstract void onCreate(SQLiteDatabase db);

  public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

  public void onOpen(SQLiteDatabase db) {
  }

  /**
   * SQLCipher uses the password to key the database, but this stub ignores it.
   */
  public SQLiteDatabase getWritableDatabase(String password) {
    return wrap(helper.getWritableDatabase());
  }

  public SQLiteDatabase getWritableDatabase(char[] password) {
    return wrap(helper.getWritableDatabase());
  }

  public SQLiteDatabase getReadableDatabase(String password) {
    return wrap(helper.getReadableDatabase());
  }

  public SQLiteDatabase getReadableDatabase(char[] password) {
    return wrap(helper.getReadableDatabase());
  }

  public synchronized void close() {
    helper.close();
  }
}
