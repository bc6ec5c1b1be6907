/*
 * Immutable once built; shouldRedirect returns the constructor flag.
 */
package unnamed;

public class LogoutEvent {
  private boolean redirect;

  public LogoutEvent(boolean redirect) {
    this.redirect = redirect;
  }

  public boolean shouldRedirect() {
    return redirect;
  }
}
