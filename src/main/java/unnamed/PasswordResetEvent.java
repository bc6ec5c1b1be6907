/*
 * An empty event whose class alone identifies it to whoever receives it.
 */
package unnamed;

public class PasswordResetEvent {
}
