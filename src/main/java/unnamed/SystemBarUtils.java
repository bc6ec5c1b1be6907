package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of an activity's window.
 */
public class SystemBarUtils {

  public static void hideStatus(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public static void showStatus(Activity activity) {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}
