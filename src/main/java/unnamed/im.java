package unnamed;

// Marks a generated DI class for T; its members are static.
public interface im<T> {
}
