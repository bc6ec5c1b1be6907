package unnamed;

/** One event with ThemeChangeEvent. */
public class NightModeEvent extends ThemeChangeEvent {
  public NightModeEvent(boolean nightMode) {
    super(nightMode);
  }
}
