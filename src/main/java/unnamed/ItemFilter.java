package unnamed;

/**
 * A Function that also offers a boolean test on the same input type.
 */
public interface ItemFilter<P, R> extends Function<P, R> {

    boolean matches(P p);

}
