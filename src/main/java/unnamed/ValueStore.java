/*
 * Converts values of type T from descriptors, names and source text, and back to text.
 */
package unnamed;

public interface ValueStore<T> {
    T wrap(T component);

    String toText(T component);

    T fromDescriptor(ValueDescriptor descriptorNonVal);

    T fromName(String value);

    T fromSource(String value);

    T getEmpty();
}
