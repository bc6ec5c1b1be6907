package unnamed;

/**
 * Static helper that calls c() on the given factory and returns its result.
 */
public final class PlayerSourceHelper {
    public static com.applovin.exoplayer2.k.i getSource(com.applovin.exoplayer2.k.t.b factory)
    {
        return factory.c();
    }
}
