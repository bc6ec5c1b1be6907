package unnamed;

/**
 * TimeSource backed by the wall clock, giving milliseconds since the Unix epoch.
 */
public class SystemTimeSource implements TimeSource {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
