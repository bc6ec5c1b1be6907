/*
 * Marker class with no state; its type alone is the message.
 */
package unnamed;

public class EncryptSizeErrorEvent {
}
