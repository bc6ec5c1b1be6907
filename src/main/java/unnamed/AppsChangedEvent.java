package unnamed;

/** Reload the hidden apps; one event with BatchChangedEvent. */
public class AppsChangedEvent extends BatchChangedEvent {
}
