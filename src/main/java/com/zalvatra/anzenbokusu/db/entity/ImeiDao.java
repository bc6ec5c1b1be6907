/*
 * Maps Imei objects to the two-column IMEI table. bindValues puts the id in parameter 1 and the
 * text in parameter 2. updateKeyAfterInsert stores the new row id on the entity. readEntity and
 * readKey read the columns back from a cursor at a given offset. The Properties ordinals, column
 * order, bind positions and cursor offsets must stay aligned.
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
 * DAO for table "IMEI".
 */
public class ImeiDao extends AbstractDao<Imei, Long> {

    public static final String TABLENAME = "IMEI";

    /**
     * Properties of entity Imei.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
    }


    public ImeiDao(DaoConfig config) {
        super(config);
    }

    public ImeiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. The IMEI text column may be NULL and is not unique, so the same
        // value can be stored in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"IMEI\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMEI\" TEXT);"); // 1: imei
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMEI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Imei entity) {
        // Clears old bindings so a reused statement writes NULL for a null field instead of a
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Imei entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Imei entity, long rowId) {
        // Copies the inserted row id onto the object so later updates and deletes find the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Imei entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Imei entity) {
        // Reports a key only when the id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Imei readEntity(Cursor cursor, int offset) {
        // Reads relative to offset. For example, with offset 0 the id comes from column 0 and the
        // text from column 1, and a NULL in either column becomes null.
        Imei entity = new Imei(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Imei entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
