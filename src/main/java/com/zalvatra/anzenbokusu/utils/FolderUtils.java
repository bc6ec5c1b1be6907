package com.zalvatra.anzenbokusu.utils;

/**
 * One-time initialisation flags (e.g. "init_safe_box"), kept in the prefs.
 */
public class FolderUtils {

  public static boolean isFlagSet(String key, boolean defValue) {
    return PrefUtils.getBoolean(key, defValue);
  }

  public static void setFlag(String key, boolean value) {
    PrefUtils.putBoolean(key, value);
  }
}
