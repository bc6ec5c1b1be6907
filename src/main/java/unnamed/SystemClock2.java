package unnamed;

/**
 * Source of monotonic timestamps.
 */
public final class SystemClock2 {

    /**
     * System.nanoTime is meaningful only as a difference between two readings.
     */
    public static long nanoTime() {
        return System.nanoTime();
    }
}
