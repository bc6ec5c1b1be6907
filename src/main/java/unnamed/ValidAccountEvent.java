/*
 * An empty class with no fields; an instance carries only its type.
 */
package unnamed;

public class ValidAccountEvent {
}
