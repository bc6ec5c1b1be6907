package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.zalvatra.anzenbokusu.utils.PathUtils;

import java.io.File;

/**
 * A content Uri (through the app's FileProvider) for a file that is handed to another app.
 */
public class FileShareHelper {

    public static Uri getFileUri(Activity activity, String type, File file) {
        return PathUtils.getFileUri(activity, file);
    }

    public static Uri shareFile(Activity activity, String type, File file) {
        return getFileUri(activity, type, file);
    }
}
