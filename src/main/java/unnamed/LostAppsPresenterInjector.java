package unnamed;

import android.content.Context;

// Sets the fields a component fills on LostAppsPresenter.
public final class LostAppsPresenterInjector {
  private LostAppsPresenterInjector() {
  }

  public static void injectContext(LostAppsPresenter instance, Context context) {
    instance.context = context;
  }
}
