/*
 * Marker event without fields; posting it is the whole message.
 */
package unnamed;

public class RateAppEvent {
}
