/*
 * Declares a generic sink whose operations take items of type T, some of them keyed by a Name.
 */
package unnamed;

public class ValueSink<T> {
    public void put(Name name, T item) {
        throw null;
    }

    public void add(T item) {
        throw null;
    }

    public void clear() {
        throw null;
    }

    public void flush() {
        throw null;
    }
}
