package unnamed;

// Scoped providers: create keeps one instance per component; lazy defers making it to the first get().
public final class ScopedProvider {
  private ScopedProvider() {
  }

  public static <T> Provider<T> create(Provider<T> provider) {
    return DoubleCheckLazy.create(provider);
  }

  public static <T> DoubleCheck<T> lazy(Provider<T> provider) {
    return new DoubleCheck<>(provider);
  }
}
