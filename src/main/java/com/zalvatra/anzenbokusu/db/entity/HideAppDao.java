/*
 * Maps HideApp objects to and from the HIDE_APP SQLite table through greenDAO's AbstractDao.
 * Writes go through bindValues, which fills statement parameters 1 to 12 in column order. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity. Reads go through readEntity
 * and readKey, which pull columns from a cursor starting at a given offset. The Properties
 * ordinals, the CREATE TABLE column order, the bind positions (ordinal plus one) and the cursor
 * offsets must all agree, so adding or moving a column means changing all four together.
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
 * DAO for table "HIDE_APP".
 */
public class HideAppDao extends AbstractDao<HideApp, Long> {

    public static final String TABLENAME = "HIDE_APP";

    /**
     * Properties of entity HideApp.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; the true flag marks this as the
         * primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Icon = new Property(3, byte[].class, "icon", false, "ICON");
        public final static Property IsHided = new Property(4, boolean.class, "isHided", false, "IS_HIDED");
        public final static Property Account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property SortIndex = new Property(6, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property IsDeviceOwnerMode = new Property(7, boolean.class, "isDeviceOwnerMode", false, "IS_DEVICE_OWNER_MODE");
        /**
         * Declared as Boolean.class rather than boolean.class because this column is nullable,
         * unlike IS_HIDED and IS_DEVICE_OWNER_MODE.
         */
        public final static Property IsMockSpacePremium = new Property(8, Boolean.class, "isMockSpacePremium", false, "IS_MOCK_SPACE_PREMIUM");
        public final static Property StarLevel = new Property(9, int.class, "starLevel", false, "STAR_LEVEL");
        public final static Property RankLetter = new Property(10, String.class, "rankLetter", false, "RANK_LETTER");
        public final static Property Mode = new Property(11, int.class, "mode", false, "MODE");
    }


    public HideAppDao(DaoConfig config) {
        super(config);
    }

    public HideAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. Primitive fields get NOT
        // NULL columns, while object fields (text, blob and the Boolean) may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HIDE_APP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"ICON\" BLOB," + // 3: icon
                "\"IS_HIDED\" INTEGER NOT NULL," + // 4: isHided
                "\"ACCOUNT\" TEXT," + // 5: account
                "\"SORT_INDEX\" INTEGER NOT NULL," + // 6: sortIndex
                "\"IS_DEVICE_OWNER_MODE\" INTEGER NOT NULL," + // 7: isDeviceOwnerMode
                "\"IS_MOCK_SPACE_PREMIUM\" INTEGER," + // 8: isMockSpacePremium
                "\"STAR_LEVEL\" INTEGER NOT NULL," + // 9: starLevel
                "\"RANK_LETTER\" TEXT," + // 10: rankLetter
                "\"MODE\" INTEGER NOT NULL);"); // 11: mode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIDE_APP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HideApp entity) {
        // Clearing first matters because a statement may be reused. A field skipped below as null
        // would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id goes in as NULL, so on insert SQLite assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }

        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(4, icon);
        }
        // Booleans are written as 1L or 0L because SQLite has no boolean type.
        stmt.bindLong(5, entity.getIsHided() ? 1L: 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
        stmt.bindLong(7, entity.getSortIndex());
        stmt.bindLong(8, entity.getIsDeviceOwnerMode() ? 1L: 0L);

        // A null value leaves parameter 9 unbound, so it is stored as NULL; true becomes 1 and
        // false becomes 0.
        Boolean isMockSpacePremium = entity.getIsMockSpacePremium();
        if (isMockSpacePremium != null) {
            stmt.bindLong(9, isMockSpacePremium ? 1L: 0L);
        }
        stmt.bindLong(10, entity.getStarLevel());

        String rankLetter = entity.getRankLetter();
        if (rankLetter != null) {
            stmt.bindString(11, rankLetter);
        }
        // Parameter 12 is Mode's ordinal 11 plus one, matching the last column in createTable.
        stmt.bindLong(12, entity.getMode());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw SQLiteStatement. Both overloads
     * must be changed in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HideApp entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }

        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(4, icon);
        }
        stmt.bindLong(5, entity.getIsHided() ? 1L: 0L);

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }
        stmt.bindLong(7, entity.getSortIndex());
        stmt.bindLong(8, entity.getIsDeviceOwnerMode() ? 1L: 0L);

        Boolean isMockSpacePremium = entity.getIsMockSpacePremium();
        if (isMockSpacePremium != null) {
            stmt.bindLong(9, isMockSpacePremium ? 1L: 0L);
        }
        stmt.bindLong(10, entity.getStarLevel());

        String rankLetter = entity.getRankLetter();
        if (rankLetter != null) {
            stmt.bindString(11, rankLetter);
        }
        stmt.bindLong(12, entity.getMode());
    }

    @Override
    protected final Long updateKeyAfterInsert(HideApp entity, long rowId) {
        // Stores the row id returned by the insert, so later updates or deletes of this object
        // target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HideApp entity) {
        // A null entity yields a null key here rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HideApp entity) {
        // Key presence depends only on a non-null id; an entity with id 0 still counts as having a
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh existing objects in place through the
        // three-argument readEntity.
        return true;
    }

    @Override
    public HideApp readEntity(Cursor cursor, int offset) {
        // Column positions are relative to offset, so the row can be read even when its columns do
        // not start at 0. For example, with offset 3, IS_HIDED is read from cursor column 7. NOT
        // NULL columns are read without an isNull check, and any nonzero short counts as true.
        HideApp entity = new HideApp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HideApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setIsHided(cursor.getShort(offset + 4) != 0);
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortIndex(cursor.getInt(offset + 6));
        entity.setIsDeviceOwnerMode(cursor.getShort(offset + 7) != 0);
        entity.setIsMockSpacePremium(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setStarLevel(cursor.getInt(offset + 9));
        entity.setRankLetter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMode(cursor.getInt(offset + 11));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, or null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
