package unnamed;

import android.content.Context;

// Sets the fields a component fills on HideAppPresenter.
public final class HideAppPresenterInjector {
  private HideAppPresenterInjector() {
  }

  public static void injectContext(HideAppPresenter instance, Context context) {
    instance.context = context;
  }
}
