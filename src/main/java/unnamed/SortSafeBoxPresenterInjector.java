package unnamed;

import android.content.Context;

// Sets the fields a component fills on SortSafeBoxPresenter.
public final class SortSafeBoxPresenterInjector {
  private SortSafeBoxPresenterInjector() {
  }

  public static void injectContext(SortSafeBoxPresenter instance, Context context) {
    instance.context = context;
  }
}
