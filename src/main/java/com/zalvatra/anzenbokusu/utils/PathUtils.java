/*
 * Builds the absolute storage paths the app uses: a hidden root on external storage for vault
 * data, the database, wallpapers, the avatar and intruder captures, and a visible PrivacySafe tree
 * for exports, restores, downloads and backups. Getters for files such as wallpapers, the avatar,
 * exports, camera shots and backups call createParentDirs first, so callers can write to the
 * result straight away. Directory getters and getDatabasePath only compose strings. getFileUri and
 * getFileUriGranted turn a File into a Uri other apps can open, and getTypeDirPath maps numeric
 * file types to subfolder names under the hidden root.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.io.File;

import unnamed.Logger;

public class PathUtils {

    /**
     * Creates every missing ancestor of the path's parent directory, not the file itself, and logs
     * whether mkdirs reported success; when the parent already exists nothing is touched.
     */
    public static void createParentDirs(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            Logger.d("mkdirs is success: " + file.getParentFile().mkdirs());
        }
    }

    public static String getBlackHoleWallpaperPath() {
        String path = getHiddenSafeDir() + "wallpaper/custom_app_hide_black_hole_wallpaper.jpg";
        createParentDirs(path);
        return path;
    }

    /**
     * 获取加密文件根目录
     */
    public static String getHiddenSafeDir() {
        // The trailing slash lets callers append relative names directly, e.g.
        // "db/privacy_safe.db" gives <external root>/.privacy_safe/db/privacy_safe.db.
        return android.os.Environment.getExternalStorageDirectory()
                + "/.privacy_safe/";
    }

    /**
     * 解密文件保存路径
     *
     * @param fileInfo 文件信息
     * @return 文件路径
     */
    public static String getExportPath(FileInfo fileInfo) {
        // Exports are grouped by the file's folder name and keep its original name, e.g. folder
        // "Trip" and name "a.jpg" give .../PrivacySafe/Export/Trip/a.jpg.
        String exportPath = Environment.getExternalStorageDirectory() + "/PrivacySafe/Export/"
                + fileInfo.getFolderName() + "/" + fileInfo.getOriginName();
        createParentDirs(exportPath);
        return exportPath;
    }

    public static String getAvatarPath() {
        String path = PathUtils.getHiddenSafeDir() + "account/avatar.jpg";
        createParentDirs(path);
        return path;
    }

    public static String getAvatarCachePath() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead; unlike getAvatarPath, this copy lives in app-specific
        // cache.
        File cacheDir = App.getAppContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = App.getAppContext().getCacheDir();
        }
        String cachePath = cacheDir + "/account/avatar.jpg";
        createParentDirs(cachePath);
        return cachePath;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.i("getUri() , sdk is 7.0 or up");
            uri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusu.myFileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static String getCameraVideoPath(String countStr) {
        // countStr becomes the file name, so the same countStr always yields the same path.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + countStr + ".mp4";
        createParentDirs(path);
        return path;
    }

    public static String getRestoreDir() {
        // No trailing slash here, which is why getRestoreFilePath inserts "/" before the file
        // name; no directory is created.
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/PrivacySafe/Restore";
    }

    /**
     * @param fileName 文件名
     * @return 文件路径
     */
    public static String getLostFileRestorePath(String fileName) {
        String lostFileRestorePath = Environment.getExternalStorageDirectory() + "/PrivacySafe/LostFileRestore/" + fileName;
        createParentDirs(lostFileRestorePath);
        return lostFileRestorePath;
    }

    public static String getRestoreFilePath(String fileName) {
        String restorePath = getRestoreDir() + "/" + fileName;
        createParentDirs(restorePath);
        return restorePath;

    }

    public static String getTypeDirPath(int fileType) {
        // The folder name is appended without a trailing slash, e.g. type 2 gives
        // .../.privacy_safe/video and any unlisted type gives .../.privacy_safe/decrypt.
        return getHiddenSafeDir() + getTypeFolderName(fileType);
    }

    /**
     * 文件类型文件夹名称
     *
     * @return 类型文件夹名称
     */
    private static String getTypeFolderName(int fileType) {
        String folderName;
        // Only codes 0–3 and 7 have their own folders; 4, 5, 6 and every other value, including
        // the 1001 used by getUnknownTypeDirPath, fall into "decrypt".
        switch (fileType) {
            case 0:
                folderName = "document";
                break;
            case 1:
                folderName = "picture";
                break;
            case 2:
                folderName = "video";
                break;
            case 3:
                folderName = "audio";
                break;
            case 7:
                folderName = "other";
                break;
            default:
                folderName = "decrypt";
        }
        return folderName;
    }

    public static String getCameraPhotoPath(String countStr) {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + countStr + ".jpg";
        createParentDirs(path);
        return path;
    }

    public static Uri getFileUriGranted(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.i("getUri() , sdk is 7.0 or up");
            uri = FileProvider.getUriForFile(context, "com.zalvatra.anzenbokusu.myFileProvider", file);
            // Only the content Uri needs the read grant on the intent so the receiving app can
            // open it; pre-7.0 file Uris carry no permission and the intent is left unchanged.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static boolean isSdCardMounted() {
        boolean mounted;
        // Only the fully mounted read-write state counts; MEDIA_MOUNTED_READ_ONLY and every other
        // state return false.
        if (Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            mounted = true;
        } else {
            mounted = false;
        }
        return mounted;
    }

    public static String getHideWallpaperPath() {
        String path = PathUtils.getHiddenSafeDir() + "wallpaper/custom_app_hide_wallpaper.jpg";
        createParentDirs(path);
        return path;
    }

    public static String getIntruderDir() {
        // Returns the directory string only; nothing here creates it.
        return getHiddenSafeDir() + "intruder/";
    }

    /**
     * 获取图片下载目录
     */
    public static String getImageDownloadDir() {
        return android.os.Environment.getExternalStorageDirectory()
                + "/PrivacySafe/browser/image_download/";
    }

    /**
     * 获取非分类文件夹路径
     */
    public static String getOtherTypeDirPath() {
        // The folder name comes from a localized string resource, so this path can differ from
        // getTypeDirPath(7), which uses the fixed name "other".
        return getHiddenSafeDir() + App.getAppContext().getString(R.string.default_folder_other);
    }

    /**
     * 获取非分类文件夹路径
     */
    public static String getUnknownTypeDirPath() {
        // 1001 matches no case in getTypeFolderName, so this resolves to
        // .../.privacy_safe/decrypt.
        return getTypeDirPath(1001);
    }

    /**
     * 获取数据库绝对路径
     */
    public static String getDatabasePath() {
        return getHiddenSafeDir() + "db/privacy_safe.db";
    }

    /**
     * The directory of getDatabasePath(), where DataManager keeps its database.
     */
    public static String getDbDirectory() {
        return getHiddenSafeDir() + "db/";
    }

    public static String getOldHiddenSafePath() {
        // A sibling of the hidden root rather than a child, with no trailing slash.
        return android.os.Environment.getExternalStorageDirectory()
                + "/.privacy_safe.old";
    }

    /**
     * 获取自定义壁纸路径
     */
    public static String getCustomWallpaperPath() {
        String path = getHiddenSafeDir() + "wallpaper/custom_wallpaper.jpg";
        createParentDirs(path);
        return path;
    }

    public static String getSecondSpaceBackupPath() {
        String secondSpaceBackupPath = Environment.getExternalStorageDirectory() + "/PrivacySafe/Backups/SecondSpaceBackup.db";
        createParentDirs(secondSpaceBackupPath);
        return secondSpaceBackupPath;
    }
}
