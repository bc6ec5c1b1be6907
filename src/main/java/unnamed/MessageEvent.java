/*
 * A marker with no fields or methods; receivers go by its type.
 */
package unnamed;

public class MessageEvent {
}
