/*
 * Builds a new FileDecryptPresenter on every get call, then sets its context and activity from the
 * two supplied providers. Each call asks both providers again, so every presenter receives
 * whatever instances they return at that moment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ContextActivityFactory implements Provider<FileDecryptPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<Activity> activityProvider;

  public ContextActivityFactory(
      Provider<Context> contextProvider, Provider<Activity> activityProvider) {
    this.contextProvider = contextProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public FileDecryptPresenter get() {
    FileDecryptPresenter instance = new FileDecryptPresenter();
    FileDecryptPresenterInjector.injectContext(instance, contextProvider.get());
    FileDecryptPresenterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static Provider<FileDecryptPresenter> create(
      Provider<Context> contextProvider, Provider<Activity> activityProvider) {
    // Returns the factory itself; nothing is built until get is called.
    return new ContextActivityFactory(contextProvider, activityProvider);
  }
}
