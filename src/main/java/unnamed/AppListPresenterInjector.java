package unnamed;

import android.content.Context;

// Sets the fields a component fills on AppListPresenter.
public final class AppListPresenterInjector {
  private AppListPresenterInjector() {
  }

  public static void injectContext(AppListPresenter instance, Context context) {
    instance.context = context;
  }
}
