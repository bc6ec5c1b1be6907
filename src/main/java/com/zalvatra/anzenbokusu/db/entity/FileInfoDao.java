/*
 * Maps FileInfo objects to the 21-column FILE_INFO table for greenDAO. It creates and drops the
 * table, binds an entity's fields into insert and update statements, and rebuilds or refreshes
 * entities from a cursor. Each column's Property ordinal is its position in the CREATE statement,
 * its offset in a cursor row, and one less than its bind index. The two bindValues overloads and
 * the two readEntity methods must keep that mapping in step. Nullable fields bind and read as SQL
 * NULL, while primitive fields go into NOT NULL columns and are always bound.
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
 * DAO for table "FILE_INFO".
 */
public class FileInfoDao extends AbstractDao<FileInfo, Long> {

    public static final String TABLENAME = "FILE_INFO";

    /**
     * Properties of entity FileInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id column: the first column in createTable, cursor offset+0 and bind
         * index 1. Queries refer to columns through these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property OriginName = new Property(3, String.class, "originName", false, "ORIGIN_NAME");
        public final static Property OriginPath = new Property(4, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property EncryptName = new Property(5, String.class, "encryptName", false, "ENCRYPT_NAME");
        public final static Property EncryptPath = new Property(6, String.class, "encryptPath", false, "ENCRYPT_PATH");
        public final static Property Suffix = new Property(7, String.class, "suffix", false, "SUFFIX");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property ImageSize = new Property(9, String.class, "imageSize", false, "IMAGE_SIZE");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property AddTime = new Property(11, String.class, "addTime", false, "ADD_TIME");
        /**
         * Primitive fields such as type, encryptType, rotate, isMockSpace, fileLength and itemType
         * map to NOT NULL columns, because they always have a value.
         */
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property EncryptType = new Property(13, int.class, "encryptType", false, "ENCRYPT_TYPE");
        public final static Property DeleteTime = new Property(14, Long.class, "deleteTime", false, "DELETE_TIME");
        public final static Property Thumbnail = new Property(15, byte[].class, "thumbnail", false, "THUMBNAIL");
        public final static Property Rotate = new Property(16, int.class, "rotate", false, "ROTATE");
        /**
         * SQLite has no boolean type, so this is an INTEGER column holding 1 or 0.
         */
        public final static Property IsMockSpace = new Property(17, boolean.class, "isMockSpace", false, "IS_MOCK_SPACE");
        public final static Property FileLength = new Property(18, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property FromFolderName = new Property(19, String.class, "fromFolderName", false, "FROM_FOLDER_NAME");
        public final static Property ItemType = new Property(20, int.class, "itemType", false, "ITEM_TYPE");
    }


    public FileInfoDao(DaoConfig config) {
        super(config);
    }

    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists; with
        // false, it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets every ordinal used below; reordering it would break the bind
        // indexes and cursor offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"FOLDER_NAME\" TEXT," + // 2: folderName
                "\"ORIGIN_NAME\" TEXT," + // 3: originName
                "\"ORIGIN_PATH\" TEXT," + // 4: originPath
                "\"ENCRYPT_NAME\" TEXT," + // 5: encryptName
                "\"ENCRYPT_PATH\" TEXT," + // 6: encryptPath
                "\"SUFFIX\" TEXT," + // 7: suffix
                "\"SIZE\" TEXT," + // 8: size
                "\"IMAGE_SIZE\" TEXT," + // 9: imageSize
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"ADD_TIME\" TEXT," + // 11: addTime
                "\"TYPE\" INTEGER NOT NULL," + // 12: type
                "\"ENCRYPT_TYPE\" INTEGER NOT NULL," + // 13: encryptType
                "\"DELETE_TIME\" INTEGER," + // 14: deleteTime
                "\"THUMBNAIL\" BLOB," + // 15: thumbnail
                "\"ROTATE\" INTEGER NOT NULL," + // 16: rotate
                "\"IS_MOCK_SPACE\" INTEGER NOT NULL," + // 17: isMockSpace
                "\"FILE_LENGTH\" INTEGER NOT NULL," + // 18: fileLength
                "\"FROM_FOLDER_NAME\" TEXT," + // 19: fromFolderName
                "\"ITEM_TYPE\" INTEGER NOT NULL);"); // 20: itemType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // Bindings are cleared first, so each nullable field skipped below binds as SQL NULL and
        // not as a value left from the previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding is 1-based, so the column with ordinal n binds at index n+1. A null id stays
            // unbound, which lets AUTOINCREMENT choose the key on insert.
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }

        String originName = entity.getOriginName();
        if (originName != null) {
            stmt.bindString(4, originName);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }

        String encryptName = entity.getEncryptName();
        if (encryptName != null) {
            stmt.bindString(6, encryptName);
        }

        String encryptPath = entity.getEncryptPath();
        if (encryptPath != null) {
            stmt.bindString(7, encryptPath);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(8, suffix);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }

        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(10, imageSize);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
        // Primitive fields are bound with no null check, because they always have a value and
        // their columns are NOT NULL.
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getEncryptType());

        // deleteTime is the one nullable number; a null binds as SQL NULL through the cleared
        // binding.
        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(15, deleteTime);
        }

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(16, thumbnail);
        }
        stmt.bindLong(17, entity.getRotate());
        // The boolean is stored as 1L or 0L, and readEntity turns it back with a nonzero test.
        stmt.bindLong(18, entity.getIsMockSpace() ? 1L: 0L);
        stmt.bindLong(19, entity.getFileLength());

        String fromFolderName = entity.getFromFolderName();
        if (fromFolderName != null) {
            stmt.bindString(20, fromFolderName);
        }
        // itemType, ordinal 20, is the last column, at bind index 21.
        stmt.bindLong(21, entity.getItemType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Same binding as the DatabaseStatement overload but for a raw SQLiteStatement; a change
        // to one must be made to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }

        String originName = entity.getOriginName();
        if (originName != null) {
            stmt.bindString(4, originName);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(5, originPath);
        }

        String encryptName = entity.getEncryptName();
        if (encryptName != null) {
            stmt.bindString(6, encryptName);
        }

        String encryptPath = entity.getEncryptPath();
        if (encryptPath != null) {
            stmt.bindString(7, encryptPath);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(8, suffix);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }

        String imageSize = entity.getImageSize();
        if (imageSize != null) {
            stmt.bindString(10, imageSize);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
        // As in the other overload, type and encryptType bind unconditionally at indexes 13 and
        // 14.
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getEncryptType());

        Long deleteTime = entity.getDeleteTime();
        if (deleteTime != null) {
            stmt.bindLong(15, deleteTime);
        }

        byte[] thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindBlob(16, thumbnail);
        }
        stmt.bindLong(17, entity.getRotate());
        stmt.bindLong(18, entity.getIsMockSpace() ? 1L: 0L);
        // fileLength is a primitive long bound at index 19; unlike the size text, it keeps the
        // length as a number.
        stmt.bindLong(19, entity.getFileLength());

        String fromFolderName = entity.getFromFolderName();
        if (fromFolderName != null) {
            stmt.bindString(20, fromFolderName);
        }
        stmt.bindLong(21, entity.getItemType());
    }

    @Override
    protected final Long updateKeyAfterInsert(FileInfo entity, long rowId) {
        // Copies the SQLite row id into the entity after insert, so the caller's object now has
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // Reads the id without a null check on the entity itself, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh an existing object in place through the three-argument
        // readEntity.
        return true;
    }

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's column order, each read at offset plus ordinal: with
        // offset 0, the thumbnail comes from column 15 and itemType from column 20. Nullable
        // columns turn SQL NULL into null. The primitive columns are read without a null check,
        // and the isMockSpace short is turned into a boolean with a nonzero test.
        FileInfo entity = new FileInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15),
            cursor.getInt(offset + 16),
            cursor.getShort(offset + 17) != 0,
            cursor.getLong(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.getInt(offset + 20)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Overwrites every field of an existing object from the cursor, so a column that is NULL
        // clears the matching field. The transient checked flag is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEncryptName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEncryptPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSuffix(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setEncryptType(cursor.getInt(offset + 13));
        entity.setDeleteTime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.setRotate(cursor.getInt(offset + 16));
        // The stored 1 or 0 becomes true or false, the reverse of the 1L or 0L bound in
        // bindValues.
        entity.setIsMockSpace(cursor.getShort(offset + 17) != 0);
        entity.setFileLength(cursor.getLong(offset + 18));
        entity.setFromFolderName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setItemType(cursor.getInt(offset + 20));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at column offset plus 0, the same place readEntity reads the
        // id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
