package unnamed;

/** A running subscription that a screen drops when it is destroyed. */
public interface EventListener {
  void dispose();
}
