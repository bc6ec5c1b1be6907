/*
 * Disposal contract: report the disposed state, dispose with optional data, or cancel while naming
 * a source.
 */
package unnamed;

public interface Handle {
    boolean isDisposed();

    void dispose(Object... data);

    void cancel(String from);
}
