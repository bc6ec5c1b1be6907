/*
 * Empty event class; its type alone tells listeners what happened.
 */
package unnamed;

public class ReadEvent {
}
