package unnamed;

/** One event with ColorEvent. */
public class AccentColorEvent extends ColorEvent {
  public AccentColorEvent(int color) {
    super(color);
  }
}
