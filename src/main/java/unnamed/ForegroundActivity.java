package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;

/**
 * Leaving or returning to the vault's running screens.
 */
public class ForegroundActivity {

  /**
   * Closes every screen of the app in this task.
   */
  public static void closeAll(Activity activity) {
    activity.finishAffinity();
  }

  /**
   * Marks the app unlocked (or not) for the screen that was running before the lock.
   */
  public static void setForeground(Activity activity, boolean unlocked) {
    App.setUnlocked(unlocked);
  }

  /**
   * Unlocked, brings the running vault screen back to the front.
   */
  public static void openForeground(Activity activity) {
    setForeground(activity, true);
    Intent intent = new Intent(activity, SafeBoxActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    activity.startActivity(intent);
  }
}
