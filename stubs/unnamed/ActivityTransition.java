// Part of the transition-library stand-in (see AnimationHelper): opens the next screen without a window
// animation, so that the screen's own AnimationStep plays instead.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ActivityTransition {
  public static void start(Activity activity, Intent intent, View source) {
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }
}
