package unnamed;

// Makes a provider hand out one instance, made on first use.
public final class DoubleCheckLazy {
  private DoubleCheckLazy() {
  }

  public static <T> Provider<T> create(Provider<T> provider) {
    return provider instanceof DoubleCheck ? provider : new DoubleCheck<>(provider);
  }
}
