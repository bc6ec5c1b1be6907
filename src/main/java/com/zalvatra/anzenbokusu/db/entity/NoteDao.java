/*
 * Maps Note objects to the nine-column NOTE table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the bindValues pair writes a Note into an insert or update
 * statement, and readEntity and readKey read a cursor row back. The key and the text columns may
 * be NULL; color, status and both times are NOT NULL and travel as primitives. Properties
 * ordinals, CREATE TABLE order, bind indexes (ordinal plus one) and cursor offsets (offset plus
 * ordinal) must all match.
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
 * DAO for table "NOTE".
 */
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.
     */
    public static class Properties {
        /**
         * These Property handles are what greenDAO queries use for conditions and ordering; each
         * ordinal equals the column's position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"TITLE\" TEXT," + // 2: title
                "\"COLOR\" INTEGER NOT NULL," + // 3: color
                "\"STATUS\" INTEGER NOT NULL," + // 4: status
                "\"LABEL\" TEXT," + // 5: label
                "\"CONTENT\" TEXT," + // 6: content
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 7: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored note; with ifExists it also succeeds when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // Needed because nullable columns are bound only when set: without clearing, a null title
        // could reuse the title bound for the previous note on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The bind index is ordinal plus one, so id goes to 1 and updateTime to 9.
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // color and status are primitives and are bound unconditionally; a Note that never had
        // them set writes 0, which meets the NOT NULL columns.
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getStatus());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; a column added to
        // one must be added to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getColor());
        stmt.bindLong(5, entity.getStatus());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    protected final Long updateKeyAfterInsert(Note entity, long rowId) {
        // The row id from the insert becomes the note's id, so later updates or deletes of the
        // same object address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Note entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        // greenDAO's save relies on this: a null id leads to an insert, a set id to an update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // With offset 0, cursor column 3 is COLOR and 7 is CREATE_TIME. The NOT NULL columns are
        // read without isNull checks because a table built by createTable cannot hold NULL there.
        Note entity = new Note(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getLong(offset + 7),
            cursor.getLong(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Refills an existing Note in place using the same offsets as above; the unstored checked
        // flag keeps its current value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the id is available without building a whole Note.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
