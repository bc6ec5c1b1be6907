/*
 * Static helpers that write a Context and an Activity straight into a FileDecryptPresenter's
 * fields; the private constructor stops instances from being made.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

// Sets the fields a component fills on FileDecryptPresenter.
public final class FileDecryptPresenterInjector {
  private FileDecryptPresenterInjector() {
  }

  public static void injectContext(FileDecryptPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectActivity(FileDecryptPresenter instance, Activity activity) {
    instance.activity = activity;
  }
}
