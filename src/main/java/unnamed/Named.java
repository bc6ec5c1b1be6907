/*
 * Declares a single accessor that returns the implementor's name as a Descriptor.
 */
package unnamed;

public interface Named {
    Descriptor getName();
}
