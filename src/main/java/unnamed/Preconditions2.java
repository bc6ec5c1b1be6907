package unnamed;

// Null checks of the activity component's builder, under the name it calls.
public final class Preconditions2 {
  private Preconditions2() {
  }

  public static <T> T checkNotNull(T reference) {
    return Preconditions.checkNotNull(reference);
  }

  public static <T> T checkNotNull(T reference, String message) {
    return Preconditions.checkNotNullFromComponent(reference, message);
  }
}
