/*
 * A context wrapper that places SQLite database files under a directory given by the caller.
 * getDatabasePath maps each name into that folder, creating the folder on first use. Both
 * openOrCreateDatabase overloads open the file at that path instead of the default location. The
 * mode argument is not passed on.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A context that keeps database files in the given directory instead of the app's own
 * databases directory.
 */
public class DatabaseContext extends ContextWrapper {
    private final String dir;

    public DatabaseContext(Context base, String dir) {
        super(base);
        this.dir = dir;
    }

    @Override
    public File getDatabasePath(String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the directory changes; the file name is used exactly as given.
        return new File(folder, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        // The error handler is passed on, so corruption handling still applies.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
