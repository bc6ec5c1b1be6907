package unnamed;

/** The account avatar changed; one event with HeaderChangedEvent. */
public class AvatarChangedEvent extends HeaderChangedEvent {
}
