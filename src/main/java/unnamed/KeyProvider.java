package unnamed;

/**
 * Static holder whose getKey returns the same fixed string on every call.
 */
public class KeyProvider {

    public static String getKey()
    {
        return "Rny4";
    }
}
