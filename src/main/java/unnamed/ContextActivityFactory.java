package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ContextActivityFactory implements Provider<FileDecryptPresenter> {
  private final ValueProvider<Context> contextProvider;
  private final ValueProvider<Activity> activityProvider;

  public ContextActivityFactory(
      ValueProvider<Context> contextProvider, ValueProvider<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public FileDecryptPresenter get() {
    // Each call builds a new presenter and asks both providers again, so no instance is shared
    // between calls.
    FileDecryptPresenter instance = new FileDecryptPresenter();
    // The context is injected before the activity.
    FileDecryptPresenterInjector.injectContext(instance, contextProvider.get());
    FileDecryptPresenterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static Provider<FileDecryptPresenter> create(
      ValueProvider<Context> contextProvider, ValueProvider<Activity> activityProvider) {
    return new ContextActivityFactory(contextProvider, activityProvider);
  }
}
