package unnamed;

import android.provider.MediaStore;
import android.text.format.Formatter;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.FormatUtils;

import java.io.File;
import java.util.List;

/**
 * Builds the FileInfo rows of files picked for the vault and drops the media entry of a source
 * file once it has been removed.
 */
public class FileDeleter {

    /** Adds a FileInfo for the file at path (origin path/name, suffix, type, size, times). */
    public static void addFileInfo(List<FileInfo> list, String path, int type, String imageSize,
                                   String account) {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        FileInfo fileInfo = new FileInfo();
        fileInfo.setOriginPath(file.getAbsolutePath());
        fileInfo.setOriginName(name);
        fileInfo.setSuffix(dot < 0 ? "" : name.substring(dot));
        fileInfo.setType(type);
        fileInfo.setImageSize(imageSize);
        fileInfo.setAccount(account);
        fileInfo.setSize(Formatter.formatFileSize(App.getAppContext(), file.length()));
        fileInfo.setFileLength(file.length());
        fileInfo.setCreateTime(FormatUtils.formatDateTime(file.lastModified()));
        list.add(fileInfo);
    }

    /** Same as addFileInfo. */
    public static void addFile(List<FileInfo> list, String path, int type, String imageSize,
                               String account) {
        addFileInfo(list, path, type, imageSize, account);
    }

    /** Adds the file at path, or every file below the folder at path, as the given type. */
    public static void collectFiles(List<FileInfo> list, String path, int type, String imageSize,
                                    String account) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectFiles(list, child.getAbsolutePath(), type, imageSize, account);
                }
            }
        } else {
            addFileInfo(list, path, type, imageSize, account);
        }
    }

    /** Removes the media-store entry of a file that was deleted from disk. */
    public static void deleteFile(String path) {
        try {
            App.getAppContext().getContentResolver().delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            Logger.e("delete media entry failed: " + e);
        }
    }
}
