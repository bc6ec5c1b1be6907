/*
 * Adapts a ContextModule to Provider, asking the module again on each get(); it caches nothing,
 * and DoubleCheckLazy.create can wrap it to hand out one instance.
 */
package unnamed;

import android.content.Context;

// Provider of the context a ContextModule supplies.
public final class ContextModule_ProvideContextFactory implements Factory<Context>, Provider<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions2.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create is typed as Provider, so callers depend only on that interface.
   */
  public static Provider<Context> create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }
}
