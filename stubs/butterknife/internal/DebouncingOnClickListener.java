// Stand-in for ButterKnife's butterknife.internal.DebouncingOnClickListener: drops a second
// click that arrives before the main looper has run once more (double taps within one frame).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;
  private static Handler main;
  private static final Runnable ENABLE_AGAIN = () -> enabled = true;

  @Override
  public final void onClick(View v) {
    Handler h = mainHandler();
    // A queue that was cleared (a new looper) never runs the pending re-enable.
    if (!enabled && !h.hasCallbacks(ENABLE_AGAIN)) enabled = true;
    if (enabled) {
      enabled = false;
      h.post(ENABLE_AGAIN);
      doClick(v);
    }
  }

  public abstract void doClick(View v);

  private static Handler mainHandler() {
    Looper looper = Looper.getMainLooper();
    if (main == null || main.getLooper() != looper) {
      main = new Handler(looper);
      enabled = true;
    }
    return main;
  }
}
