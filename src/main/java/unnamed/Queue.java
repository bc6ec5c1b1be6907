/*
 * Declares a small queue contract whose poll may throw a checked exception.
 */
package unnamed;

public interface Queue<T>
{
    void clear();
    
    boolean isEmpty();
    
    boolean offer(final T value);
    
    T poll() throws Exception;
}
