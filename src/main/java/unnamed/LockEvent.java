/*
 * A marker with no fields or methods; only its type matters.
 */
package unnamed;

public class LockEvent {
}
