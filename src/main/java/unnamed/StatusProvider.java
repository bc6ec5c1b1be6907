/*
 * A Status that also reports whether it is completed and exposes a delegate Status.
 */
package unnamed;

public interface StatusProvider extends Status {

    boolean isCompleted();

    Status getDelegate();
}
