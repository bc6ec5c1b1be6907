/*
 * Holds a single int value fixed by the constructor.
 */
package unnamed;

public class IntHolder {
  private int value;

  public IntHolder(int value) {
    this.value = value;
  }
}
