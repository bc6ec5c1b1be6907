/*
 * Maps PayOrder objects to the six-column PAY_ORDER table for greenDAO's AbstractDao. createTable
 * and dropTable handle the schema, the bindValues pair fills insert and update statements, and
 * readEntity and readKey rebuild objects or keys from cursor rows. Only the key and ORDER_ID may
 * be NULL; the time and the three codes are NOT NULL primitives. The ordinal in Properties ties
 * each field to its CREATE TABLE position, its bind index (ordinal plus one) and its cursor offset
 * (offset plus ordinal), so all four must change together.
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
 * DAO for table "PAY_ORDER".
 */
public class PayOrderDao extends AbstractDao<PayOrder, Long> {

    public static final String TABLENAME = "PAY_ORDER";

    /**
     * Properties of entity PayOrder.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the key flag set makes id the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property OrderCreateTime = new Property(2, long.class, "orderCreateTime", false, "ORDER_CREATE_TIME");
        public final static Property PayType = new Property(3, int.class, "payType", false, "PAY_TYPE");
        public final static Property PayStatus = new Property(4, int.class, "payStatus", false, "PAY_STATUS");
        public final static Property PayPlan = new Property(5, int.class, "payPlan", false, "PAY_PLAN");
    }


    public PayOrderDao(DaoConfig config) {
        super(config);
    }

    public PayOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS turns a repeated call into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" TEXT," + // 1: orderId
                "\"ORDER_CREATE_TIME\" INTEGER NOT NULL," + // 2: orderCreateTime
                "\"PAY_TYPE\" INTEGER NOT NULL," + // 3: payType
                "\"PAY_STATUS\" INTEGER NOT NULL," + // 4: payStatus
                "\"PAY_PLAN\" INTEGER NOT NULL);"); // 5: payPlan
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PayOrder entity) {
        // Clearing keeps a null orderId from inheriting the order id bound for an earlier entity
        // when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite's AUTOINCREMENT pick the new row's key.
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        // The four primitive fields are bound unconditionally; a PayOrder created with the no-arg
        // constructor stores 0 in each.
        stmt.bindLong(3, entity.getOrderCreateTime());
        stmt.bindLong(4, entity.getPayType());
        stmt.bindLong(5, entity.getPayStatus());
        stmt.bindLong(6, entity.getPayPlan());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PayOrder entity) {
        // Same bindings as the DatabaseStatement overload for Android's SQLiteStatement; keep both
        // in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
        stmt.bindLong(3, entity.getOrderCreateTime());
        stmt.bindLong(4, entity.getPayType());
        stmt.bindLong(5, entity.getPayStatus());
        stmt.bindLong(6, entity.getPayPlan());
    }

    @Override
    protected final Long updateKeyAfterInsert(PayOrder entity, long rowId) {
        // Stores the new row id in the entity and hands it back to AbstractDao as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PayOrder entity) {
        // Gives null both for a null entity and for one that has not received an id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayOrder entity) {
        // A non-null id makes greenDAO's save update the row rather than insert a new one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to call updateKeyAfterInsert after inserts.
        return true;
    }

    @Override
    public PayOrder readEntity(Cursor cursor, int offset) {
        // With offset 6, ORDER_ID is read from cursor column 7 and PAY_PLAN from 11; only the
        // first two columns are checked for NULL, as the rest are NOT NULL in the schema.
        PayOrder entity = new PayOrder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayOrder entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderCreateTime(cursor.getLong(offset + 2));
        entity.setPayType(cursor.getInt(offset + 3));
        entity.setPayStatus(cursor.getInt(offset + 4));
        entity.setPayPlan(cursor.getInt(offset + 5));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, so the id can be had without building a whole PayOrder.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
