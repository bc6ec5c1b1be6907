package com.zalvatra.anzenbokusu.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Pattern;

/**
 * Size, bitmap and file helpers.
 */
public class DensityUtils {

    /**
     * The bitmap compressed at quality 100 in the given format; null for a null bitmap.
     */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * True when the file is gone afterwards (deleted now, or not there).
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Deletes the folder (or file) and everything in it. */
    public static boolean deleteDir(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Renames the file or folder at path to newName in the same folder. */
    public static boolean rename(String path, String newName) {
        File file = new File(path);
        return file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }

    /** Same pattern as blankj RegexUtils.isEmail, which the older screens used. */
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    /** True for a well-formed e-mail address; false for null. */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** dp to pixels with the system display density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Makes sure the vault's root folder exists. */
    public static boolean setRoot(String path) {
        java.io.File root = new java.io.File(path);
        return root.isDirectory() || root.mkdirs();
    }
}
