package com.zalvatra.anzenbokusu.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage sizes.
 */
public class ResUtils {

    /** Total size in bytes of the files under the folder (0 when it is missing). */
    public static long getFolderSize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /** Free bytes on the external storage. */
    public static long getFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
