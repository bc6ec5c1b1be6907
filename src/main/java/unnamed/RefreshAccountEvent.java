/*
 * Event without fields; listeners react to its type alone.
 */
package unnamed;

public class RefreshAccountEvent {
}
