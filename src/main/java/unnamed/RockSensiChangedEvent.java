/*
 * Marker event without fields; only its type carries meaning.
 */
package unnamed;

public class RockSensiChangedEvent {
}
