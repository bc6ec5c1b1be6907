package unnamed;

// A lazily made instance: the first get() asks the provider, later calls return the same object.
public final class DoubleCheck<T> implements Provider<T> {
  private final Provider<T> provider;
  private volatile T instance;

  DoubleCheck(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  public T get() {
    T result = instance;
    if (result == null) {
      synchronized (this) {
        result = instance;
        if (result == null) {
          result = provider.get();
          instance = result;
        }
      }
    }
    return result;
  }
}
