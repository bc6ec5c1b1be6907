/*
 * Maps IntruderShoot objects to and from the INTRUDER_SHOOT table through greenDAO's AbstractDao.
 * bindValues fills statement parameters 1 to 6 in column order, and updateKeyAfterInsert stores
 * the new row id on the entity. readEntity and readKey rebuild objects from a cursor starting at
 * an offset. The Properties ordinals, the CREATE TABLE column order, the bind positions (ordinal
 * plus one) and the cursor offsets must all stay aligned when columns change.
 */
package com.zalvatra.anzenbokusu.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INTRUDER_SHOOT".
 */
public class IntruderShootDao extends AbstractDao<IntruderShoot, Long> {

    public static final String TABLENAME = "INTRUDER_SHOOT";

    /**
     * Properties of entity IntruderShoot.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImagePath = new Property(1, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ShootTime = new Property(2, String.class, "shootTime", false, "SHOOT_TIME");
        public final static Property ErrorMsg = new Property(3, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Account = new Property(4, String.class, "account", false, "ACCOUNT");
        /**
         * Mapped to a primitive boolean, matching the NOT NULL IS_SEE column.
         */
        public final static Property IsSee = new Property(5, boolean.class, "isSee", false, "IS_SEE");
    }


    public IntruderShootDao(DaoConfig config) {
        super(config);
    }

    public IntruderShootDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing; with false, SQLite
        // raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. Only IS_SEE is NOT NULL, so
        // every text column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INTRUDER_SHOOT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE_PATH\" TEXT," + // 1: imagePath
                "\"SHOOT_TIME\" TEXT," + // 2: shootTime
                "\"ERROR_MSG\" TEXT," + // 3: errorMsg
                "\"ACCOUNT\" TEXT," + // 4: account
                "\"IS_SEE\" INTEGER NOT NULL);"); // 5: isSee
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTRUDER_SHOOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntruderShoot entity) {
        // Clearing first means any field skipped below because it is null is stored as NULL, not
        // as a value left from an earlier binding of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the insert lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }

        String shootTime = entity.getShootTime();
        if (shootTime != null) {
            stmt.bindString(3, shootTime);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(4, errorMsg);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(5, account);
        }
        // Parameter 6 is IsSee's ordinal 5 plus one; it is written as 1L or 0L.
        stmt.bindLong(6, entity.getIsSee() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IntruderShoot entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }

        String shootTime = entity.getShootTime();
        if (shootTime != null) {
            stmt.bindString(3, shootTime);
        }

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(4, errorMsg);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(5, account);
        }
        stmt.bindLong(6, entity.getIsSee() ? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(IntruderShoot entity, long rowId) {
        // Stores the row id from the insert so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IntruderShoot entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IntruderShoot entity) {
        // Counts the entity as keyed whenever its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits in-place refresh of existing objects through the three-argument readEntity.
        return true;
    }

    @Override
    public IntruderShoot readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. For example, with offset 0, IMAGE_PATH comes from
        // column 1 and IS_SEE from column 5. IS_SEE is read without an isNull check because its
        // column is NOT NULL, and any nonzero value means true.
        IntruderShoot entity = new IntruderShoot(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IntruderShoot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShootTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setErrorMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSee(cursor.getShort(offset + 5) != 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, or null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
