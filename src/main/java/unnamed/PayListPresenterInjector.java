package unnamed;

import android.content.Context;

// Sets the fields a component fills on PayListPresenter.
public final class PayListPresenterInjector {
  private PayListPresenterInjector() {
  }

  public static void injectContext(PayListPresenter instance, Context context) {
    instance.context = context;
  }
}
