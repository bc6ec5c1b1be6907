package unnamed;

/**
 * Turns a long into a value of type T, and reports a timestamp as a long.
 */
public interface LongConverter<T> {
    T convert(long value);
    long getTimestamp();
}
