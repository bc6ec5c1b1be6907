package unnamed;

/** Light/night theme changed; one event with TintEvent. */
public class ThemeChangeEvent extends TintEvent {
  private boolean nightMode;

  public ThemeChangeEvent(boolean nightMode) {
    this.nightMode = nightMode;
  }

  public boolean getNightMode() {
    return nightMode;
  }
}
