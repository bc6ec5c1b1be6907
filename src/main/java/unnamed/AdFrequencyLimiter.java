package unnamed;

import com.zalvatra.anzenbokusu.utils.ClickThrottle;

/** "At most once every N days" gates, kept by the time stored under the key. */
public class AdFrequencyLimiter {

    /** True when more than {@code days} have passed since the time stored under key; stores nothing. */
    public static boolean isAllowed(String key, float days) {
        return ClickThrottle.isProcessTimeAvailable(key, days);
    }

    /** As isAllowed, and a pass stores the current time under key. */
    public static boolean check(String key, float days) {
        return ClickThrottle.isProcessTimeAvailableAndRecord(key, days);
    }

    /** As check. */
    public static boolean getBoolean(String key, float days) {
        return ClickThrottle.isProcessTimeAvailableAndRecord(key, days);
    }
}
