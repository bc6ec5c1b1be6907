/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory too. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and formats the total with pattern "0"; clearCache removes both trees through
 * deleteDir.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheUtils {
    public static String getTotalCacheSize(Context context) {
        long totalCacheSize = getFolderSize(context.getCacheDir());
        // External cache is counted only while media is mounted, the same condition clearCache
        // uses before deleting it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
          totalCacheSize += getFolderSize(context.getExternalCacheDir());
        return FormatUtils.formatSizeWithPattern(totalCacheSize ,"0");
    }

    private static long getFolderSize(File file) {
        long size = 0;
        try {
            // A null directory or a null listing throws inside the try; the catch prints it and
            // the sum gathered so far is returned, so a null external cache adds 0.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory())
                    size = size + getFolderSize(aFileList);
                else
                    size = size + aFileList.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static boolean deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty directory; the first failed
        // child stops the walk and returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success)
                    return false;
            }
        }
        return dir != null && dir.delete();
    }

    public static void clearCache(Context context) {
        // 删除自身内部缓存数据
        deleteDir(context.getCacheDir());

        // If external storage is mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            deleteDir(context.getExternalCacheDir());
        }
    }
}
