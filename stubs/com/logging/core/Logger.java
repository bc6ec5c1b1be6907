// Stand-in for the log facade com.logging.core.Logger (a renamed logging library with no published
// artifact) used by the app-lock service: static calls written to android.util.Log.
package com.logging.core;

import android.util.Log;

public final class Logger {

  private static final String TAG = "Logger";

  private Logger() {
  }

  public static void trace() {
    StackTraceElement[] stack = new Throwable().getStackTrace();
    Log.v(TAG, stack.length > 1 ? stack[1].toString() : "trace");
  }

  public static void verbose(String message) {
    Log.v(TAG, String.valueOf(message));
  }

  public static void verbose(String tag, String message) {
    Log.v(tag, String.valueOf(message));
  }

  public static void debug(String message) {
    Log.d(TAG, String.valueOf(message));
  }

  public static void info(String message) {
    Log.i(TAG, String.valueOf(message));
  }

  public static void info(String tag, String message) {
    Log.i(tag, String.valueOf(message));
  }

  public static void error(String message) {
    Log.e(TAG, String.valueOf(message));
  }
}
