/*
 * Event with no data. AppsChangedEvent extends it, so under EventBus's default event inheritance a
 * subscriber to this type also receives those.
 */
package unnamed;

public class BatchChangedEvent {
}
