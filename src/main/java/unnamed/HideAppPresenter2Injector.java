package unnamed;

import android.content.Context;

// Sets the fields a component fills on HideAppPresenter2.
public final class HideAppPresenter2Injector {
  private HideAppPresenter2Injector() {
  }

  public static void injectContext(HideAppPresenter2 instance, Context context) {
    instance.context = context;
  }
}
