package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zalvatra.anzenbokusu.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * External storage: free space, storage roots, the intruder photo folder.
 */
public class StorageUtils {

  /** Bytes free on external storage. */
  public static long getFreeSpace() {
    return ResUtils.getFreeSpace();
  }

  public static long getAvailableStorage() {
    return getFreeSpace();
  }

  /** The roots of the mounted external storages (primary first). */
  public static String[] getStoragePaths() {
    List<String> paths = new ArrayList<>();
    paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
    Context context = App.getAppContext();
    File[] dirs = context.getExternalFilesDirs(null);
    if (dirs != null) {
      for (File dir : dirs) {
        if (dir == null) {
          continue;
        }
        // <root>/Android/data/<pkg>/files
        String path = dir.getAbsolutePath();
        int i = path.indexOf("/Android/data/");
        String root = i > 0 ? path.substring(0, i) : path;
        if (!paths.contains(root)) {
          paths.add(root);
        }
      }
    }
    return paths.toArray(new String[0]);
  }

  /** Folder of the intruder photos, with a trailing slash. */
  public static String getIntruderPhotoPath() {
    return PathUtils.getIntruderDir();
  }
}
