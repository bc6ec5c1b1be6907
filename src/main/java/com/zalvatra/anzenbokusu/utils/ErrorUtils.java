package com.zalvatra.anzenbokusu.utils;

/**
 * App-lock state for PrfService: which lock screen to show, and whether one is already up.
 */
public class ErrorUtils {

    /** Set while an app-lock screen is in front, so the service does not start another. */
    private static volatile boolean lockShowing;

    /** The app lock uses the pattern screen when the unlock mode is gesture (0). */
    public static boolean isGestureLockType() {
        return PrefUtils.getInt("unlock_mode", 0) == 0;
    }

    public static boolean shouldSkipLock() {
        return lockShowing;
    }

    public static void setLockShowing() {
        lockShowing = true;
    }

    /** The app-lock screen left the front (unlocked, closed or covered). */
    public static void clear() {
        lockShowing = false;
    }
}
