/*
 * Immutable holder for three values of independent types, exposed as public final fields.
 */
package unnamed;

public class Triple<T, U, V> {

    public final T    first;
    public final U    second;
    public final V    thrid;

    public Triple(T first, U second, V three) {
        super();
        this.first = first;
        this.second = second;
        this.thrid = three;
    }
}
