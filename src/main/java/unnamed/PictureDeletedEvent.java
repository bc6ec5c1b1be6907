/*
 * Marker event without fields; its type alone carries the message.
 */
package unnamed;

public class PictureDeletedEvent {
}
