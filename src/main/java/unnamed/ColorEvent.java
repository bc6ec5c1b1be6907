/*
 * Wraps one int colour, given to the constructor and read through getColor.
 */
package unnamed;

public class ColorEvent {
  private int color;

  public ColorEvent(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }
}
