package unnamed;

import android.graphics.Bitmap;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.DensityUtils;

/**
 * Screen size, plus the bitmap and file helpers of DensityUtils under this name.
 */
public class DeviceUtil {

  /** Width of the screen in pixels. */
  public static int getScreenWidth() {
    return App.getAppContext().getResources().getDisplayMetrics().widthPixels;
  }

  public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
    return DensityUtils.compressBitmap(bitmap, format);
  }

  public static boolean deleteFile(String path) {
    return DensityUtils.deleteFile(path);
  }
}
