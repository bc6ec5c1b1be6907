package unnamed;

import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;

/**
 * Temp copies the viewers decrypt into the "decrypt" folder of the vault. SafeBoxActivity empties
 * it on exit when the temp file delete mechanism is 1; FileCleaner does it for mechanism 0.
 */
public class TempFileUtils {

    public static void deleteTempFiles() {
        FileUtils.clearDir(PathUtils.getUnknownTypeDirPath());
    }
}
