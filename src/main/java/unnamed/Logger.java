/*
 * Every public method is an alias that only picks a level; the single write method does the
 * joining, under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log facade. Every method writes its arguments, joined by spaces, to the Android log
 * at the level its name gives; a Throwable argument adds its stack trace. setEnabled switches all
 * output on or off.
 */
public class Logger {
    private static final String TAG = "anzenbokusu";
    /**
     * Volatile, so a switch made on any thread is seen by the next call.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    private static void write(int priority, Object... args) {
        // When disabled, returns before any string is built, so arguments are never formatted.
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A null array writes an empty entry. A null element becomes "null", so d("count", 3,
        // null) writes "count 3 null".
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // e("load", ex) writes "load", a space, then the full stack trace text of ex.
                sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
            }
        }
        // Log.println takes the priority as an argument, so this one helper serves every level.
        Log.println(priority, TAG, sb.toString());
    }

    /**
     * Verbose level: v, verbose and trace.
     */
    public static void v(Object... args) { write(Log.VERBOSE, args); }
    public static void verbose(Object... args) { write(Log.VERBOSE, args); }
    public static void trace(Object... args) { write(Log.VERBOSE, args); }
    /**
     * Debug level: every alias from d through clear, including init and clear, which only log.
     */
    public static void d(Object... args) { write(Log.DEBUG, args); }
    public static void debug(Object... args) { write(Log.DEBUG, args); }
    public static void debugWithTag(Object... args) { write(Log.DEBUG, args); }
    public static void debugMenu(Object... args) { write(Log.DEBUG, args); }
    public static void dumpState(Object... args) { write(Log.DEBUG, args); }
    public static void enter(Object... args) { write(Log.DEBUG, args); }
    public static void mark(Object... args) { write(Log.DEBUG, args); }
    public static void print(Object... args) { write(Log.DEBUG, args); }
    public static void log(Object... args) { write(Log.DEBUG, args); }
    public static void logDebug(Object... args) { write(Log.DEBUG, args); }
    public static void logDebugDisconnect(Object... args) { write(Log.DEBUG, args); }
    public static void logCall(Object... args) { write(Log.DEBUG, args); }
    public static void logCallback(Object... args) { write(Log.DEBUG, args); }
    public static void logClose(Object... args) { write(Log.DEBUG, args); }
    public static void logComplete(Object... args) { write(Log.DEBUG, args); }
    public static void logFinish(Object... args) { write(Log.DEBUG, args); }
    public static void logLoadMore(Object... args) { write(Log.DEBUG, args); }
    public static void logMenuState(Object... args) { write(Log.DEBUG, args); }
    public static void logReceive(Object... args) { write(Log.DEBUG, args); }
    public static void logEnabled(Object... args) { write(Log.DEBUG, args); }
    public static void logShow(Object... args) { write(Log.DEBUG, args); }
    public static void logHide(Object... args) { write(Log.DEBUG, args); }
    public static void logDismissed(Object... args) { write(Log.DEBUG, args); }
    public static void logEvent(Object... args) { write(Log.DEBUG, args); }
    public static void logAdEvent(Object... args) { write(Log.DEBUG, args); }
    public static void logAdLoaded(Object... args) { write(Log.DEBUG, args); }
    public static void logGranted(Object... args) { write(Log.DEBUG, args); }
    public static void logGuarantee(Object... args) { write(Log.DEBUG, args); }
    public static void logPermissionCallback(Object... args) { write(Log.DEBUG, args); }
    public static void logPermissionEvent(Object... args) { write(Log.DEBUG, args); }
    public static void logPermissionGranted(Object... args) { write(Log.DEBUG, args); }
    public static void logVip(Object... args) { write(Log.DEBUG, args); }
    public static void init(Object... args) { write(Log.DEBUG, args); }
    public static void clear(Object... args) { write(Log.DEBUG, args); }
    /**
     * Info level: i, info, logInfo and logMessage.
     */
    public static void i(Object... args) { write(Log.INFO, args); }
    public static void info(Object... args) { write(Log.INFO, args); }
    public static void logInfo(Object... args) { write(Log.INFO, args); }
    public static void logMessage(Object... args) { write(Log.INFO, args); }
    /**
     * Warn level, including the denial aliases logDenied, logDeny and logPermissionDenied.
     */
    public static void w(Object... args) { write(Log.WARN, args); }
    public static void warn(Object... args) { write(Log.WARN, args); }
    public static void logWarning(Object... args) { write(Log.WARN, args); }
    public static void logDenied(Object... args) { write(Log.WARN, args); }
    public static void logDeny(Object... args) { write(Log.WARN, args); }
    public static void logPermissionDenied(Object... args) { write(Log.WARN, args); }
    /**
     * Error level. printStackTrace and logStackTrace add a stack trace only for a Throwable
     * argument, as every method does.
     */
    public static void e(Object... args) { write(Log.ERROR, args); }
    public static void error(Object... args) { write(Log.ERROR, args); }
    public static void logError(Object... args) { write(Log.ERROR, args); }
    public static void logStackTrace(Object... args) { write(Log.ERROR, args); }
    public static void printStackTrace(Object... args) { write(Log.ERROR, args); }
}
