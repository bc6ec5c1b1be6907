package unnamed;

import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

/**
 * Removes the decrypted copies the viewers leave in the temp decrypt folder, when the temp file
 * delete mechanism is set to automatic (0, the default); manual (1) keeps them.
 */
public class FileCleaner {

  public static void cleanup() {
    if (PrefUtils.getInt("temp_file_delete_mechanism", 0) == 0) {
      FileUtils.clearDir(PathUtils.getUnknownTypeDirPath());
    }
  }
}
