/*
 * Adapts a ContextModule to Provider, asking the module again on each get(); it caches nothing,
 * and DoubleCheckLazy.create can wrap it to hand out one instance.
 */
package unnamed;

import android.app.Activity;

// Provider of the activity a ContextModule supplies.
public final class ContextModule_ProvideActivityFactory implements Factory<Activity>, Provider<Activity> {
  private final ContextModule module;

  public ContextModule_ProvideActivityFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions2.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create is typed as Provider, so callers depend only on that interface.
   */
  public static Provider<Activity> create(ContextModule module) {
    return new ContextModule_ProvideActivityFactory(module);
  }
}
