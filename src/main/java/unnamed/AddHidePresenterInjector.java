package unnamed;

import android.content.Context;

// Sets the fields a component fills on HideAppPresenter.
public final class AddHidePresenterInjector {
  private AddHidePresenterInjector() {
  }

  public static void injectContext(HideAppPresenter instance, Context context) {
    instance.context = context;
  }
}
