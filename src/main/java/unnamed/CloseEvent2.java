/*
 * Carries one int position, set only by the constructor and then read.
 */
package unnamed;

public class CloseEvent2 {
  private int position;

  public CloseEvent2(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }
}
