/*
 * Event carrying one on-or-off flag, set at construction.
 */
package unnamed;

public class RockCloseEvent {
  private boolean enabled;

  public RockCloseEvent(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
