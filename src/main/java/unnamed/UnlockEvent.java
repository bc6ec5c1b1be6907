/*
 * Has no fields or methods, so only the type itself tells one instance apart from another.
 */
package unnamed;

public class UnlockEvent {
}
