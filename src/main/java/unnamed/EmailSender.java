package unnamed;

import android.app.Activity;
import android.util.Log;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

/**
 * Sends the password-recovery mail through the app's mail service. That service is not part of
 * this build (no server is configured, none is assumed), so a send fails: with "network
 * unavailable" when offline, otherwise "no mail server".
 */
public class EmailSender {

  /**
   * Runs on a worker thread. showResult reports the outcome on the activity; html marks the body
   * format. Returns whether the mail was handed to a server.
   */
  public static boolean send(Activity activity, String to, String subject, String body,
      boolean showResult, boolean html) {
    String reason = NetworkUtils.isNetworkUnavailable(activity)
        ? "network unavailable" : "no mail server";
    Log.w("EmailSender", "mail to " + to + " not sent: " + reason);
    if (showResult) {
      activity.runOnUiThread(() -> ToastUtils.show(activity.getString(R.string.unknow_error, reason)));
    }
    return false;
  }
}
