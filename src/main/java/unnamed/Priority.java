/*
 * Three priority levels, each carrying a float weight from 0.5 for LOW to 1.5 for HIGH.
 */
package unnamed;

public enum Priority {
  LOW(0.5f),
  NORMAL(1.0f),
  HIGH(1.5f);

  private final float weight;
  Priority(float weight) {
    this.weight = weight;
  }
}
