/*
 * Ties the schema, at version 1, to its nine DAO classes. Static helpers create or drop every
 * table, the constructor registers each DAO class so its config lands in daoConfigMap, and
 * newSession hands that map to a DaoSession. OpenHelper creates all tables when the database file
 * is first made.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and the master; the helper compares this number with the version
     * stored in the database file.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call creates one table. The ifNotExists flag is passed straight through, so false
        // fails on the first table that already exists.
        BookmarkDao.createTable(db, ifNotExists);
        FileInfoDao.createTable(db, ifNotExists);
        HideAppDao.createTable(db, ifNotExists);
        ImeiDao.createTable(db, ifNotExists);
        IntruderShootDao.createTable(db, ifNotExists);
        LockAppDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        PayOrderDao.createTable(db, ifNotExists);
        SafeBoxDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BookmarkDao.dropTable(db, ifExists);
        FileInfoDao.dropTable(db, ifExists);
        HideAppDao.dropTable(db, ifExists);
        ImeiDao.dropTable(db, ifExists);
        IntruderShootDao.dropTable(db, ifExists);
        LockAppDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        PayOrderDao.dropTable(db, ifExists);
        SafeBoxDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface and hands it to the other
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DaoConfig for that DAO to daoConfigMap. DaoSession
        // reads all nine entries from that map, so a DAO left out here would break session
        // creation.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(FileInfoDao.class);
        registerDaoClass(HideAppDao.class);
        registerDaoClass(ImeiDao.class);
        registerDaoClass(IntruderShootDao.class);
        registerDaoClass(LockAppDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(PayOrderDao.class);
        registerDaoClass(SafeBoxDao.class);
    }

    public DaoSession newSession() {
        // A Session identity scope means that, within one session, loading the same row twice
        // returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false, so creation runs plain CREATE TABLE statements; this is only reached
            // when the database file is new.
            createAllTables(db, false);
        }
    }
}
