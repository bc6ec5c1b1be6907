package unnamed;

import android.content.Context;

// Sets the fields a component fills on DirectoryFilePresenter.
public final class DirectoryFilePresenterInjector {
  private DirectoryFilePresenterInjector() {
  }

  public static void injectContext(DirectoryFilePresenter instance, Context context) {
    instance.context = context;
  }
}
