/*
 * fromWelcome stays false unless the one-argument constructor sets it.
 */
package unnamed;

/** A login finished; heard as AccountChangedEvent. */
public class LoginEvent extends AccountChangedEvent {
  private boolean fromWelcome;

  public LoginEvent() {
  }

  public LoginEvent(boolean fromWelcome) {
    this.fromWelcome = fromWelcome;
  }

  public boolean isFromWelcome() {
    return fromWelcome;
  }
}
