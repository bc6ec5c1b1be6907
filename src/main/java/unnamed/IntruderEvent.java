package unnamed;

/** A new intruder photo; heard as RefreshEvent. */
public class IntruderEvent extends RefreshEvent {
  public IntruderEvent(boolean scrollToTop) {
    super(scrollToTop);
  }
}
