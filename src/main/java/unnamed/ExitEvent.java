package unnamed;

/** One event with UnlockEvent. */
public class ExitEvent extends UnlockEvent {
}
