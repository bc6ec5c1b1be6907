/*
 * Event with no data: its class alone tells a receiver what happened.
 */
package unnamed;

public class AdHideEvent {
}
