/*
 * No fields or methods; the class itself is the whole message.
 */
package unnamed;

public class CloseEvent {
}
