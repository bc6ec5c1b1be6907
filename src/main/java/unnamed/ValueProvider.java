package unnamed;

// A provider of a value (a context or an activity) that the presenter factories read.
public interface ValueProvider<T> extends Provider<T> {
}
