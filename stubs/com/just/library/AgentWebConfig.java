// Stand-in for AgentWeb's com.just.library.AgentWebConfig: WebView-wide settings.
package com.just.library;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;

/**
 * Static helpers that clear the whole app's WebView state, from disk caches and web storage to
 * cookies.
 */
public class AgentWebConfig {
  private AgentWebConfig() {
  }

  /** Deletes the WebView's disk caches and web storage. */
  public static void clearDiskCache(Context context) {
    if (context == null) return;
    File[] roots = {context.getCacheDir(), new File(context.getApplicationInfo().dataDir)};
    for (File root : roots) {
      File[] children = root == null ? null : root.listFiles();
      if (children == null) continue;
      for (File child : children) {
        String name = child.getName().toLowerCase(java.util.Locale.ROOT);
        if (name.contains("webview") || name.equals("org.chromium.android_webview")) deleteRecursively(child);
      }
    }
    try {
      WebStorage.getInstance().deleteAllData();
    } catch (RuntimeException ignored) {
      // no WebView provider
    }
  }

  public static void removeAllCookies() {
    CookieManager.getInstance().removeAllCookies(null);
  }

  private static void deleteRecursively(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) deleteRecursively(child);
    }
    file.delete();
  }
}
