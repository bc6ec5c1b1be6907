package unnamed;

import android.content.Context;

// Sets the fields a component fills on HideAppPresenter3.
public final class SortAppHidePresenterInjector {
  private SortAppHidePresenterInjector() {
  }

  public static void injectContext(HideAppPresenter3 instance, Context context) {
    instance.context = context;
  }
}
