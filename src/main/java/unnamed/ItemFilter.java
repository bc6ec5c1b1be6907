/*
 * A Function1 that also offers a boolean matches test on P.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface ItemFilter<P, R> extends Function1<P, R> {

    boolean matches(P p);

}
