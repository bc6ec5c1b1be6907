/*
 * Carries one locked flag, set only by its constructor.
 */
package unnamed;

public class LockStateEvent {
  private boolean locked;

  public LockStateEvent(boolean locked) {
    this.locked = locked;
  }

  public boolean isLocked() {
    return locked;
  }
}
