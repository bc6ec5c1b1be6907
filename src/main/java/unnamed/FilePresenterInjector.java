/*
 * Static helpers that write a Context and an Activity straight into a SafeBoxFilePresenter's
 * fields; the private constructor stops instances from being made.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

// Sets the fields a component fills on SafeBoxFilePresenter.
public final class FilePresenterInjector {
  private FilePresenterInjector() {
  }

  public static void injectContext(SafeBoxFilePresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectActivity(SafeBoxFilePresenter instance, Activity activity) {
    instance.activity = activity;
  }
}
