package unnamed;

/** The trial account became a full one; heard as AccountChangedEvent. */
public class UpdateAccountEvent extends AccountChangedEvent {
}
