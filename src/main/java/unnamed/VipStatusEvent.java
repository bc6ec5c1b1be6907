package unnamed;

/** The premium state changed; heard as AccountChangedEvent. */
public class VipStatusEvent extends AccountChangedEvent {
}
