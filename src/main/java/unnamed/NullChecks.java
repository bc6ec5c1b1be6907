/*
 * Null guards that return their argument so calls can be chained inline.
 */
package unnamed;

public final class NullChecks {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T requireNonNullValue(T obj) {
        // Calling getClass on null throws a NullPointerException with no message.
        obj.getClass();
        return obj;
    }
}
