package unnamed;

import android.app.Activity;
import android.content.Context;

// Supplies an activity component with its activity, which is also the context its presenters get.
public final class ContextModule {
  private final Activity activity;

  public ContextModule(Activity activity) {
    this.activity = activity;
  }

  public Context provideContext() {
    return activity;
  }

  public Activity provideActivity() {
    return activity;
  }
}
