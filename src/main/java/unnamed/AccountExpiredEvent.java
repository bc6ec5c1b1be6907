/*
 * Event with one flag, set at construction and read through isForced.
 */
package unnamed;

public class AccountExpiredEvent {
  private boolean forced;

  public AccountExpiredEvent(boolean forced) {
    this.forced = forced;
  }

  public boolean isForced() {
    return forced;
  }
}
