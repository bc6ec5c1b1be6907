/*
 * Maps SafeBox objects to rows of the SAFE_BOX table for greenDAO's AbstractDao, which drives
 * insert, update, load and query through the hooks here. Column order is fixed by the Properties
 * ordinals 0 to 13. createTable, both bindValues overloads and both readEntity overloads all rely
 * on that same order. Writing goes from entity to statement through bindValues. Reading goes from
 * cursor to entity through readEntity, and the row id is written back as the Long key after an
 * insert.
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
 * DAO for table "SAFE_BOX".
 */
public class SafeBoxDao extends AbstractDao<SafeBox, Long> {

    /**
     * Same name as the quoted literal in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "SAFE_BOX";

    /**
     * Properties of entity SafeBox.
     */
    public static class Properties {
        /**
         * Each ordinal is also the cursor column index readEntity uses and one less than the bind
         * slot in bindValues, so ordinals, columns and slots must stay in step; Id alone is the
         * primary key, on the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderName = new Property(1, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property IsMockSpace = new Property(3, boolean.class, "isMockSpace", false, "IS_MOCK_SPACE");
        public final static Property SortIndex = new Property(4, int.class, "sortIndex", false, "SORT_INDEX");
        /**
         * Boxed Integer because FILE_COUNT is the only nullable integer column; every other int or
         * boolean column is NOT NULL and uses a primitive.
         */
        public final static Property FileCount = new Property(5, Integer.class, "fileCount", false, "FILE_COUNT");
        public final static Property Thumbnail = new Property(6, byte[].class, "thumbnail", false, "THUMBNAIL");
        public final static Property CoverFileName = new Property(7, String.class, "coverFileName", false, "COVER_FILE_NAME");
        public final static Property CoverType = new Property(8, int.class, "coverType", false, "COVER_TYPE");
        public final static Property CoverSuffix = new Property(9, String.class, "coverSuffix", false, "COVER_SUFFIX");
        public final static Property CoverAlwaysFirst = new Property(10, boolean.class, "coverAlwaysFirst", false, "COVER_ALWAYS_FIRST");
        public final static Property Rotate = new Property(11, int.class, "rotate", false, "ROTATE");
        public final static Property SortType = new Property(12, int.class, "sortType", false, "SORT_TYPE");
        public final static Property ItemType = new Property(13, int.class, "itemType", false, "ITEM_TYPE");
    }


    public SafeBoxDao(DaoConfig config) {
        super(config);
    }

    public SafeBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1, primitive fields map to NOT NULL columns and
        // reference fields stay nullable; AUTOINCREMENT on _id gives a new row id when none is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SAFE_BOX\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_NAME\" TEXT," + // 1: folderName
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"IS_MOCK_SPACE\" INTEGER NOT NULL," + // 3: isMockSpace
                "\"SORT_INDEX\" INTEGER NOT NULL," + // 4: sortIndex
                "\"FILE_COUNT\" INTEGER," + // 5: fileCount
                "\"THUMBNAIL\" BLOB," + // 6: thumbnail
                "\"COVER_FILE_NAME\" TEXT," + // 7: coverFileName
                "\"COVER_TYPE\" INTEGER NOT NULL," + // 8: coverType
                "\"COVER_SUFFIX\" TEXT," + // 9: coverSuffix
                "\"COVER_ALWAYS_FIRST\" INTEGER NOT NULL," + // 10: coverAlwaysFirst
                "\"ROTATE\" INTEGER NOT NULL," + // 11: rotate
                "\"SORT_TYPE\" INTEGER NOT NULL," + // 12: sortType
                "\"ITEM_TYPE\" INTEGER NOT NULL);"); // 13: itemType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFE_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafeBox entity) {
        // A null field is simply not bound, so without clearing, a reused statement would keep the
        // previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // Slots are 1-based: ordinal n goes to slot n+1. A null id leaves slot 1 NULL, so a new
        // box gets the next row id, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // Booleans go in as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsMockSpace() ? 1L: 0L);
        stmt.bindLong(5, entity.getSortIndex());

        // A null count leaves the column NULL rather than 0, and readEntity restores it as null.
        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(6, fileCount);
        }

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(7, thumbnail);
        }

        String coverFileName = entity.getCoverFileName();
        if (coverFileName != null) {
            stmt.bindString(8, coverFileName);
        }
        stmt.bindLong(9, entity.getCoverType());

        String coverSuffix = entity.getCoverSuffix();
        if (coverSuffix != null) {
            stmt.bindString(10, coverSuffix);
        }
        stmt.bindLong(11, entity.getCoverAlwaysFirst() ? 1L: 0L);
        stmt.bindLong(12, entity.getRotate());
        stmt.bindLong(13, entity.getSortType());
        stmt.bindLong(14, entity.getItemType());
    }

    /**
     * Same binding for the raw Android statement type; change it together with the overload above,
     * or rows written by the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SafeBox entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(2, folderName);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getIsMockSpace() ? 1L: 0L);
        stmt.bindLong(5, entity.getSortIndex());

        Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(6, fileCount);
        }

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(7, thumbnail);
        }

        String coverFileName = entity.getCoverFileName();
        if (coverFileName != null) {
            stmt.bindString(8, coverFileName);
        }
        stmt.bindLong(9, entity.getCoverType());

        String coverSuffix = entity.getCoverSuffix();
        if (coverSuffix != null) {
            stmt.bindString(10, coverSuffix);
        }
        stmt.bindLong(11, entity.getCoverAlwaysFirst() ? 1L: 0L);
        stmt.bindLong(12, entity.getRotate());
        stmt.bindLong(13, entity.getSortType());
        stmt.bindLong(14, entity.getItemType());
    }

    @Override
    protected final Long updateKeyAfterInsert(SafeBox entity, long rowId) {
        // Runs after an insert with the new row id, so the caller's entity carries its key for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SafeBox entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SafeBox entity) {
        // Unlike getKey this dereferences the entity, so it must not be null; false means the
        // entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao accept updates for this entity type.
        return true;
    }

    @Override
    public SafeBox readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so this works when the SAFE_BOX columns
        // start part-way into a wider cursor. Nullable columns are checked with isNull first,
        // because a primitive getter cannot express NULL. The NOT NULL booleans are read with
        // getShort, and any non-zero value counts as true.
        SafeBox entity = new SafeBox(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0,
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getShort(offset + 10) != 0,
            cursor.getInt(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getInt(offset + 13)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SafeBox entity, int offset) {
        // Fills an existing entity in place with the same column order and null handling as the
        // constructor form above; a new SafeBox field must be added to both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsMockSpace(cursor.getShort(offset + 3) != 0);
        entity.setSortIndex(cursor.getInt(offset + 4));
        entity.setFileCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setThumbnail(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setCoverFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCoverType(cursor.getInt(offset + 8));
        entity.setCoverSuffix(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverAlwaysFirst(cursor.getShort(offset + 10) != 0);
        entity.setRotate(cursor.getInt(offset + 11));
        entity.setSortType(cursor.getInt(offset + 12));
        entity.setItemType(cursor.getInt(offset + 13));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column 0, the _id, is read; NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
