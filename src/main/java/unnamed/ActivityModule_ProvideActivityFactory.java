/*
 * Supplies an Activity by calling the wrapped FragmentModule's provideActivity on each get, with a
 * null check; create wraps a module as a Provider.
 */
package unnamed;

import android.app.Activity;

// Provider of the activity a FragmentModule supplies.
public final class ActivityModule_ProvideActivityFactory implements Factory<Activity>, Provider<Activity> {
  private final FragmentModule module;

  public ActivityModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Nothing is cached, so each get returns whatever the module gives at that moment.
    return Preconditions.checkNotNullFromComponent(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Provider<Activity> create(FragmentModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }
}
