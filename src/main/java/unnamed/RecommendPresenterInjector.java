package unnamed;

import android.content.Context;

// Sets the fields a component fills on RecommendPresenter.
public final class RecommendPresenterInjector {
  private RecommendPresenterInjector() {
  }

  public static void injectContext(RecommendPresenter instance, Context context) {
    instance.context = context;
  }
}
