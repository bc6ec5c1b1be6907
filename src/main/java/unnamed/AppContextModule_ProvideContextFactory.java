/*
 * Supplies the wrapped AppComponent's Context on each get, null-checked with the given message;
 * create wraps a component as a Provider.
 */
package unnamed;

import android.content.Context;

// Provider of the application context an app-level component supplies.
public final class AppContextModule_ProvideContextFactory implements Factory<Context>, Provider<Context> {
  private final AppComponent component;

  public AppContextModule_ProvideContextFactory(AppComponent component) {
    this.component = component;
  }

  @Override
  public Context get() {
    // No caching: each get goes back to component.context().
    return Preconditions.checkNotNullFromComponent(component.context(), "Cannot return null from a non-@Nullable component method");
  }

  public static Provider<Context> create(AppComponent component) {
    return new AppContextModule_ProvideContextFactory(component);
  }
}
