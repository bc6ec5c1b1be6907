/*
 * Null checks that hand back their argument unchanged, so they can wrap an assignment.
 */
package unnamed;

// Null checks of the DI components.
public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Like checkNotNull, but the NullPointerException carries the given message.
   */
  public static <T> T checkNotNullFromComponent(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}
