/*
 * Refresh event that subclasses RefreshAccountEvent; the no-argument constructor leaves
 * scrollToTop false.
 */
package unnamed;

public class RefreshEvent extends RefreshAccountEvent {
  private boolean scrollToTop;

  public RefreshEvent() {
  }

  public RefreshEvent(boolean scrollToTop) {
    this.scrollToTop = scrollToTop;
  }

  public boolean shouldScrollToTop() {
    return scrollToTop;
  }
}
