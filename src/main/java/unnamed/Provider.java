package unnamed;

// Hands out an instance each time it is asked (the DI components' providers).
public interface Provider<T> {
  T get();
}
